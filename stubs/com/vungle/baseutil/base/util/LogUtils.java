/*
 * Stand-in for the ad SDK's log helper (com.vungle.baseutil.base.util.LogUtils), which is not
 * rebuilt. Debug is off; messages go to android.util.Log.
 */
package com.vungle.baseutil.base.util;

import android.util.Log;

/**
 * SDK log switch.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static boolean isDebug() {
        return false;
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
