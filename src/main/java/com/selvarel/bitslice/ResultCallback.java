package com.selvarel.bitslice;

import android.graphics.Bitmap;

/**
 * Callbacks reporting the end, cancellation or discard of a job and its result.
 */
public interface ResultCallback {
    void onDiscard();

    void onFinish();

    void onCancel();

    void onPath(String path);

    void onBitmap(Bitmap bitmap);
}
