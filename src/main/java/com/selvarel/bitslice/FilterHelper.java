/*
 * Applies GPU filters, built from a GPUFilterType by FilterFactory, to bitmaps, either
 * synchronously through FilterRenderer or asynchronously through AsyncFilterRenderer. Each path
 * creates a filter, optionally sets a blend image and alpha, and renders. It then hands the filter
 * to FilterRenderer.releaseFilter together with a flag about recycling output. The asynchronous
 * path releases the filter inside its callback before forwarding the result, while
 * applyFilterCallbackRaw leaves release to the caller.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;

import com.garreza.maker.lib.filter.gpu.GPUFilterType;

/**
 * Performs applying GPUImage filter to bitmap.
 */
public class FilterHelper {
    public static Bitmap applyFilter(Context context, Bitmap bitmap, GPUFilterType filterType) {
        final ImageFilter filter = createFilter(context, filterType);
        Bitmap output = applyFilter(bitmap, filter);
        releaseFilter(filter);
        return output;
    }

    public static Bitmap applyFilterWithBlend(Context context, Bitmap bitmap, GPUFilterType filterType, float alpha, Bitmap blendImage) {
        final ImageFilter filter = createFilter(context, filterType);
        // Only BLEND_OVERLAY gets the blend bitmap, through a cast to BlendImageFilter; alpha is
        // set for every type.
        if (filterType == GPUFilterType.BLEND_OVERLAY) {
            ((BlendImageFilter) filter).setBlendBitmap(blendImage);
        }
        filter.setAlpha(alpha);
        Bitmap output = applyFilter(bitmap, filter);
        releaseFilter(filter);
        return output;
    }

    public static void applyFilterAsync(Context context, Bitmap bitmap, GPUFilterType filterType, FilterCallback callback) {
        final ImageFilter filter = createFilter(context, filterType);
        applyFilterCallback(bitmap, filter, callback);
    }

    public static Bitmap applyFilter(Bitmap bitmap, ImageFilter filter) {
        return applyFilterAndRelease(bitmap, filter, true);
    }

    /**
     * Renders first and then releases the filter, passing recycleNew as the flag.
     */
    public static Bitmap applyFilterAndRelease(Bitmap bitmap, ImageFilter filter, boolean recycleNew) {
        Bitmap output = FilterRenderer.renderFilter(bitmap, filter);
        releaseFilterWithFlag(filter, recycleNew);
        return output;
    }

    public static void applyFilterCallback(Bitmap bitmap, final ImageFilter filter, final FilterCallback callback) {
        // The filter is released before the caller's callback runs, so that callback must not use
        // the filter.
        AsyncFilterRenderer.renderFilter(bitmap, filter, new FilterCallback() {
            @Override
            public void postFiltered(Bitmap filtered) {
                FilterHelper.releaseFilter(filter);

                callback.postFiltered(filtered);
            }
        });
    }

    /**
     * Forwards the result without releasing the filter; the caller keeps ownership and has to
     * release it.
     */
    public static void applyFilterCallbackRaw(Bitmap bitmap, final ImageFilter filter, final FilterCallback callback) {
        AsyncFilterRenderer.renderFilter(bitmap, filter, new FilterCallback() {
            @Override
            public void postFiltered(Bitmap filtered) {
                callback.postFiltered(filtered);
            }
        });
    }

    public static ImageFilter createFilter(Context context, GPUFilterType filterType) {
        return FilterFactory.createFilter(context, filterType);
    }

    public static ImageFilter createFilterWithImage(Context context, GPUFilterType filterType, Bitmap blendImage) {
        // The factory result is cast to BlendImageFilter, so the type must produce one. If it is
        // null, or the blend image is null or recycled, a plain ImageFilter is returned instead.
        final BlendImageFilter result = (BlendImageFilter) FilterFactory.createFilter(context, filterType);
        if (result != null
                && blendImage != null && !blendImage.isRecycled()) {
            result.setBlendBitmap(blendImage);
        }
        else {
            return new ImageFilter();
        }
        return result;
    }

    public static void releaseFilter(ImageFilter filter) {
        releaseFilterWithFlag(filter, true);
    }

    public static void releaseFilterWithFlag(ImageFilter filter, boolean recycleOutput) {
        FilterRenderer.releaseFilter(filter, recycleOutput);
    }
}
