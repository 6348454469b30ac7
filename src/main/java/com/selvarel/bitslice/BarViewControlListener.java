/*
 * A bar uses this pair of callbacks to return its outcome to the screen that opened it.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;

/**
 * Result of a full-screen editing bar (stretch, slim body, body shaper): onApply hands back the
 * edited bitmap, onCancel leaves the photo as it was.
 */
public interface BarViewControlListener {
    void onApply(Bitmap bitmap);

    void onCancel();
}
