/*
 * Turns a hue angle in degrees into an Android color matrix that rotates colors around the gray
 * axis, using fixed luminance weights per channel.
 */
package com.selvarel.bitslice;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class HueFilters {

    /**
     * Returns a color filter that rotates the hue by the given degrees, from -180 to 180
     */
    public static ColorFilter createHueFilter(float hue) {
        ColorMatrix cm = new ColorMatrix();
        applyHueRotation(cm, hue);
        return new ColorMatrixColorFilter(cm);
    }

    /**
     * from -180 to 180
     */
    public static void applyHueRotation(ColorMatrix matrix, float hueDegrees) {
        // The angle is clamped to [-180, 180] before conversion, so 200 behaves as 180, which is π
        // radians. An angle of zero returns early and leaves the matrix untouched.
        final float hueRadians = clampSymmetric(hueDegrees, 180) / 180f * (float) Math.PI;
        if (hueRadians == 0f) {
            return;
        }
        float cosVal = (float) Math.cos(hueRadians);
        float sinVal = (float) Math.sin(hueRadians);
        float lumR = 0.213f;
        float lumG = 0.715f;
        float lumB = 0.072f;
        // The alpha row and the zero offset column keep alpha unchanged and add no constant.
        // Example at 180°: cos = -1 and sin ≈ 0, so the red-to-red weight is 0.213 - 0.787 =
        // -0.574.
        float[] mat = new float[]{
                lumR + cosVal * (1 - lumR) + sinVal * -lumR, lumG + cosVal * (-lumG) + sinVal * -lumG, lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
                lumR + cosVal * (-lumR) + sinVal * 0.143f, lumG + cosVal * (1 - lumG) + sinVal * 0.14f, lumB + cosVal * (-lumB) + sinVal * -0.283f, 0, 0,
                lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * lumG, lumB + cosVal * (1 - lumB) + sinVal * lumB, 0, 0,
                0f, 0f, 0f, 1f, 0f,
                0f, 0f, 0f, 0f, 1f
        };
        // postConcat applies this rotation after any transform the matrix already holds.
        matrix.postConcat(new ColorMatrix(mat));

    }

    /**
     * Example: clampSymmetric(-250, 180) gives -180, and values inside the range pass through
     * unchanged.
     */
    private static float clampSymmetric(float num, float limit) {
        final float min = -limit, max = limit;
        return Math.min(max, Math.max(min, num));
    }
}
