package com.selvarel.bitslice;

import android.graphics.Bitmap;

/**
 * Source of a bitmap image.
 */
public abstract class BitmapProvider {
	public abstract Bitmap getBitmap();
}
