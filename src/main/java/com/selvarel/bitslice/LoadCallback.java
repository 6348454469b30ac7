/*
 * One-method callback that receives a bitmap, or null, together with the task's id string.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;

/**
 * Receives the bitmap of a LoadTask on the thread that queued it. The bitmap is null when the
 * photo could not be decoded.
 */
public interface LoadCallback {
    void onLoadComplete(Bitmap bitmap, String id);
}
