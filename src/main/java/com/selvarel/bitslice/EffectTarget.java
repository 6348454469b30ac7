package com.selvarel.bitslice;

/**
 * The point the preview effects centre on (the vignette and the sharp spot of the edge blur), in
 * 0..1 of the frame, x from the left and y from the top.
 */
public class EffectTarget {

    public final float x;
    public final float y;

    public EffectTarget(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
