package com.selvarel.bitslice;

import android.graphics.Bitmap;

/**
 * A border frame bitmap from CropCalculator with the frame's left, top, right and bottom insets.
 */
public class BitmapHolder extends BitmapRegion {

    public BitmapHolder(Bitmap bitmap, int left, int top, int right, int bottom) {
        super(bitmap, left, top, right, bottom);
    }
}
