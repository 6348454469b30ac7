package com.selvarel.bitslice;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.WindowInsets;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.application.MyApplication;

/**
 * Device facts for the collage editors: tablet or phone, display cutout, navigation bar, and the
 * editors' integer settings in the app's preferences file.
 */
public class DeviceUtils {
    /** Smallest screen width from which a device counts as a tablet. */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    /** Set by init from the given context's configuration. */
    public static boolean isTablet;

    private static DeviceListener listener;

    /**
     * Reads the device facts from the context and tells the listener, if one is set.
     */
    public static void init(Context context) {
        isTablet = context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
        if (listener != null) {
            listener.onDeviceInfo(isTablet);
        }
    }

    /**
     * Tablet or phone, from the system configuration; needs no init.
     */
    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    public static void setListener(DeviceListener deviceListener) {
        listener = deviceListener;
    }

    /**
     * An int from the app's preferences file, 0 when never written. Works before init.
     */
    public static int getIntPref(String key) {
        return SharedPrefUtils.getInt(MyApplication.getAppContext(), key, 0);
    }

    /**
     * True when the window reports a display cutout (API 28 and up).
     */
    public static boolean hasNotch(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /**
     * True when the system shows an on-screen navigation bar.
     */
    public static boolean hasNavBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * Told the device facts each time init runs.
     */
    public interface DeviceListener {
        void onDeviceInfo(boolean isTablet);
    }
}
