package com.selvarel.bitslice;

/**
 * What the preview renderer did with a touch: whether it used it, and the effect centre it moved
 * to (0..1 of the frame).
 */
public class TouchResult {

    public final boolean consumed;
    public final float x;
    public final float y;

    public TouchResult(boolean consumed, float x, float y) {
        this.consumed = consumed;
        this.x = x;
        this.y = y;
    }
}
