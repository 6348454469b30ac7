/*
 * Static helpers that convert between dp, sp and pixels, report screen size, rotation and status
 * bar height, and read or set brightness. Pixel width and height come from a DisplayMetrics object
 * stored on first use and replaced by refreshMetrics, while the conversions read the context's
 * metrics each call. Brightness can change for the whole system through settings or for one
 * activity's window only.
 */
package com.selvarel.bitslice;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * Screen size, density and brightness helpers. Sizes are read from the context's current display
 * metrics, so they follow configuration changes.
 */
public class ScreenUtils {

    /**
     * Filled on the first size lookup; refreshMetrics overwrites it.
     */
    private static DisplayMetrics metrics;

    private static DisplayMetrics metrics(Context context) {
        if (metrics == null) {
            refreshMetrics(context);
        }
        return metrics;
    }

    /**
     * Reads the display metrics again, for example after a rotation.
     */
    public static void refreshMetrics(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to nearest: 3 dp at density 2.625 is
        // 7.875, which becomes 8.
        return (int) (dpToPxFloat(context, dp) + 0.5f);
    }

    public static float dpToPxFloat(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int pxToDp(Context context, float px) {
        // Same rounding in reverse: 1080 px at density 3 gives 360 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * A text size in sp scaled to the screen width, 360 dp wide screens keeping it unchanged.
     */
    public static float scaleTextSize(Context context, float sp) {
        // e.g. 14 sp on a 411 dp wide screen gives 14 * 411 / 360, about 15.98.
        return sp * getScreenWidthDp(context) / 360f;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * The screen height in dp.
     */
    public static int screenHeight(Context context) {
        return pxToDp(context, getScreenHeight(context));
    }

    public static int getScreenWidthDp(Context context) {
        return pxToDp(context, getScreenWidth(context));
    }

    public static int getSmallestWidthDp(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp;
    }

    /**
     * The width a row stretches to when all its buttons fit: the whole screen width.
     */
    public static int getFillWidth(Context context) {
        return getScreenWidth(context);
    }

    /**
     * The screen height less the status bar.
     */
    public static int getUsableHeight(Context context) {
        int statusBar = 0;
        // Looks up the platform's status_bar_height by name; when absent the id is 0 and the full
        // height is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusBar = context.getResources().getDimensionPixelSize(id);
        }
        return getScreenHeight(context) - statusBar;
    }

    public static int getDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * One of the Surface.ROTATION_* values of the default display.
     */
    public static int getRotation(Activity activity) {
        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        return manager.getDefaultDisplay().getRotation();
    }

    /**
     * The system brightness, 0 to 255; 255 when it can't be read.
     */
    public static int getBrightness(Activity activity) {
        try {
            // Throws when the setting is absent; the fallback treats unknown as full brightness.
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 255;
        }
    }

    /**
     * Writes the system brightness (0 to 255); without the permission to write settings nothing
     * changes.
     */
    public static void setSystemBrightness(Activity activity, int brightness) {
        try {
            // Without write-settings permission the SecurityException is only printed, so the
            // caller gets no sign that nothing changed.
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets this window's brightness, 0 to 255; a negative value hands it back to the system.
     */
    public static void applyWindowBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The window takes 0 to 1, so the value is capped at 255 and divided: 128 gives about
        // 0.502.
        params.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.min(255, brightness) / 255f;
        // Changed attributes take effect only once set back on the window.
        activity.getWindow().setAttributes(params);
    }
}
