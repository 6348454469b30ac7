package com.selvarel.bitslice;

import android.graphics.Bitmap;

/**
 * A border frame bitmap from CropCalculator with the frame's left, top, right and bottom insets.
 */
public class BitmapHolder {
    private Bitmap bitmap;
    private int left;
    private int top;
    private int right;
    private int bottom;

    public BitmapHolder(Bitmap bitmap, int left, int top, int right, int bottom) {
        this.bitmap = bitmap;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
