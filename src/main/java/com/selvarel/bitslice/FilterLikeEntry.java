/*
 * Extends ToggleableEntry with a GPU filter type and an optional source picture. loadAsync either
 * falls back to the entry's plain bitmap or runs FilterHelper on the source, then passes the
 * filtered result to the caller's callback.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;

import com.garreza.maker.lib.filter.gpu.GPUFilterType;

/**
 * A filter or effect in a selector list: its GPU filter type, and, once a source picture is set,
 * a thumbnail of that picture with the filter applied.
 */
public class FilterLikeEntry extends ToggleableEntry {

    /**
     * Defaults to no filter until setFilterType is called.
     */
    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    private Bitmap srcBitmap;

    public GPUFilterType getFilterType() {
        return this.filterType;
    }

    public void setFilterType(GPUFilterType value) {
        this.filterType = value;
    }

    /**
     * The key likes are stored under: the filter type.
     */
    public GPUFilterType getKey() {
        return getFilterType();
    }

    /**
     * The picture the thumbnail is filtered from; setting one makes loadAsync filter it.
     */
    public void setSrcBitmap(Bitmap value) {
        this.srcBitmap = value;
        // The entry is selectable only while it has a source picture; passing null turns that off
        // again.
        this.selectable = value != null;
    }

    /**
     * Without a source picture the callback gets loadBitmap()'s result at once; with one it gets
     * the filtered copy when the GPU render finishes.
     */
    @Override
    public void loadAsync(final BitmapCallback callback) {
        // A recycled source falls back too, since a recycled bitmap's pixels can no longer be
        // read.
        if (this.srcBitmap == null || this.srcBitmap.isRecycled()) {
            callback.onBitmapReady(loadBitmap());
            return;
        }
        FilterHelper.applyFilterAsync(this.context, this.srcBitmap, getFilterType(), new FilterCallback() {
            @Override
            public void postFiltered(Bitmap filtered) {
                callback.onBitmapReady(filtered);
            }
        });
    }
}
