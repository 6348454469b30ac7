/*
 * Filters a bitmap in one blocking call. The filter is bound to the source, wrapped in a renderer
 * and drawn once into a buffer; its GL objects and the buffer are destroyed before the result is
 * returned.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;

/**
 * Renders an ImageFilter over a bitmap off screen: GPUImage's renderer draws into a pixel buffer
 * of the bitmap's size on the calling thread, and the buffer is read back as a new bitmap.
 */
public class FilterRenderer {

    /**
     * Returns a new bitmap of the source's size; the source is left as it was. Where no GL
     * context can be had (no EGL on the device) the new bitmap is an unfiltered copy.
     */
    public static Bitmap renderFilter(Bitmap source, ImageFilter filter) {
        PixelBuffer buffer;
        try {
            buffer = new PixelBuffer(source.getWidth(), source.getHeight());
        } catch (RuntimeException | LinkageError e) {
            // LinkageError is caught as well as RuntimeException because a native GL library that
            // cannot be loaded raises an error, not an exception.
            return source.copy(Bitmap.Config.ARGB_8888, false);
        }
        // bindSource runs before the renderer takes the filter, so the mix stage for alpha below 1
        // is already in the group.
        filter.bindSource(source);
        GPUImageRenderer renderer = new GPUImageRenderer(filter);
        // A filter last drawn in another GL context (a GPUImageView) is set up afresh in this one.
        if (filter.isInitialized()) {
            filter.destroy();
        }
        buffer.setRenderer(renderer);
        renderer.setImageBitmap(source, false);
        // getBitmap draws and reads the pixels back. The renderer and the image must be set before
        // this call.
        Bitmap result = buffer.getBitmap();
        // Destroying the filter again leaves it uninitialized, so the next render, here or in a
        // view, sets it up in its own context.
        filter.destroy();
        renderer.deleteImage();
        buffer.destroy();
        return result;
    }

    /**
     * Lets go of the bitmaps the filter holds; with recycleOutput the blend images it was given
     * are recycled too. The filter can still be rendered again afterwards.
     */
    public static void releaseFilter(ImageFilter filter, boolean recycleOutput) {
        if (filter != null) {
            filter.release(recycleOutput);
        }
    }
}
