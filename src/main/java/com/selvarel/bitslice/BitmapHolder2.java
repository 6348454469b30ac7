/*
 * Pairs a bitmap with a string key, a public version number and a crop rectangle given as an
 * offset plus a size.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;

/**
 * Holder for a bitmap and optional crop metadata.
 */
public class BitmapHolder2 {

	private Bitmap bitmap;

	private String key;
	public int version;

	private int offsetX = 0;
	private int offsetY = 0;
	private int cropWidth = 0;
	private int cropHeight = 0;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap value) {
		this.bitmap = value;
	}

	/**
	 * All four crop values start at zero until this is called, and they are stored as given,
	 * without being compared to the bitmap's size.
	 */
	public void setCropBounds(int offsetX, int offsetY, int cropWidth, int cropHeight) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }

	public String getKey() {
		return this.key;
	}

	public void setKey(String value) {
		this.key = value;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public int getCropWidth() {
		return cropWidth;
	}

	public int getCropHeight() {
		return cropHeight;
	}
}
