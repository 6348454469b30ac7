/*
 * Callback through which an asynchronous filter hands back its result bitmap.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;

/**
 * Receives the bitmap a filter produced.
 */
public interface FilterCallback {
    void postFiltered(Bitmap filtered);
}
