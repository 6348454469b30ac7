package com.selvarel.bitslice;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Screen size queries for the camera preview.
 */
public final class DisplayUtils {

    /**
     * Width in pixels of the area the app draws in.
     */
    public static int getScreenWidth(Activity activity) {
        return ScreenUtils.getScreenWidth(activity);
    }

    /**
     * Height in pixels of the area the app draws in, without the navigation bar.
     */
    public static int getScreenHeight(Activity activity) {
        return ScreenUtils.getScreenHeight(activity);
    }

    /**
     * True when the physical display is taller or wider than the area the app gets, i.e. a
     * navigation bar takes part of it.
     */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = getMetrics(activity);
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
