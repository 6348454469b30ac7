/*
 * Sets the translucent-status window flag on the given activity when the platform offers it.
 */
package com.selvarel.bitslice;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Window helpers for the editor screens.
 */
public class ActivityHelper {

    /**
     * Lets the content draw under a translucent status bar (API 19 and up).
     */
    public static void setTranslucentStatus(Activity activity) {
        // Below KitKat the call does nothing, and the status bar stays as the theme sets it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
