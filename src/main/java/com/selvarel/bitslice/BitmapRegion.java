/*
 * Pairs a Bitmap with four int edges (left, top, right, bottom) and keeps them exactly as given;
 * nothing checks their order or that they lie inside the bitmap.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;

public class BitmapRegion {
	public Bitmap bitmap;
	public int left,top,right,bottom;
	
	public BitmapRegion(Bitmap bitmap,int left, int top,int right,int bottom) {
		this.bitmap = bitmap;
		this.left = left;
		this.top =top;
		this.right = right;
		this.bottom = bottom;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getRight() {
		return right;
	}

	public int getBottom() {
		return bottom;
	}

	/**
	 * Recycles the bitmap at most once and then drops the reference, so calling this twice, or on
	 * a region built with a null bitmap, does nothing.
	 */
	public void recycle(){
		if(bitmap!=null){
			if(!bitmap.isRecycled()) 
				bitmap.recycle();
			bitmap=null;
		}
	}
}
