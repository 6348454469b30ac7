package com.selvarel.bitslice;

import android.content.Context;

/**
 * dp to pixel conversion for the camera screens.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Rounds to the nearest pixel, e.g. 60 dp at density 3 gives 180.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
