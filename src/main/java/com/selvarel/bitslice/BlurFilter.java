/*
 * Passes reuse as false to BlurUtils.blur, so a null bitmap or a radius below 1 comes back as the
 * same object.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blur used by FilterPipeline; returns a new blurred bitmap and leaves the input untouched.
 */
public class BlurFilter {

    public static Bitmap apply(Context context, Bitmap bitmap, int radius) {
        return BlurUtils.blur(bitmap, radius, false);
    }
}
