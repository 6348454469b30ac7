/*
 * Single callback that hands a Bitmap to the implementer.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;

public interface SaveClickListener {
    void onSaveClickListener(Bitmap texture);
}
