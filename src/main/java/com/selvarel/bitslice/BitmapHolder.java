package com.selvarel.bitslice;

import android.graphics.Bitmap;

/**
 * A bitmap with four int values. CropCalculator stores a border frame in it, with the frame's
 * insets as width (left), rotation (right), height (top) and quality (bottom).
 */
public class BitmapHolder {
    private Bitmap bitmap;
    private int width;
    private int height;
    private int rotation;
    private int quality;

    public BitmapHolder(Bitmap bitmap, int width, int height, int rotation, int quality) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.quality = quality;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public int getQuality() {
        return quality;
    }
}
