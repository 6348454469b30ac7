/*
 * Callback that receives a bitmap once it has been produced.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
