/*
 * Wraps a GPUImage two-input filter as an ImageFilter stage and exposes its second input.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * An ImageFilter whose stage blends a second image (the blend bitmap) over the photo with one
 * of GPUImage's two-input blend filters.
 */
public class BlendImageFilter extends ImageFilter {
    /**
     * The same object handed to super, kept with its two-input type so setBlendBitmap can reach
     * setBitmap.
     */
    private final GPUImageTwoInputFilter blend;

    public BlendImageFilter(GPUImageTwoInputFilter blend) {
        super(blend);
        this.blend = blend;
    }

    /**
     * The image blended over the photo; it is stretched to the photo's size.
     */
    public void setBlendBitmap(Bitmap bitmap) {
        blend.setBitmap(bitmap);
    }
}
