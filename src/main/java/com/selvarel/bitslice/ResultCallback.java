package com.selvarel.bitslice;

import android.graphics.Bitmap;

/**
 * Callbacks reporting the start, end or cancellation of a job and its result.
 */
public interface ResultCallback {
    void onStart();

    void onFinish();

    void onCancel();

    void onPath(String path);

    void onBitmap(Bitmap bitmap);
}
