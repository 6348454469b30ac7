package com.selvarel.bitslice;

import android.content.Context;

/**
 * dp to pixel conversion for the camera screens: the same as ScreenUtils.dpToPx.
 */
public final class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return ScreenUtils.dpToPx(context, dp);
    }
}
