/*
 * Gives a bitmap a kraft paper look with no sketch step: the blot texture is screened straight
 * onto the input, which can only lighten it, then the kraft texture is multiplied in, which can
 * only darken it.
 */
package com.selvarel.bitslice;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;

public class KraftFilter {
	public static Bitmap applyTextures(Resources res, Bitmap bmp, String blot, String kraft) {
		Bitmap bmResult = bmp;
		Bitmap bmTextures = BitmapFileLoader.decodeAsset(res, blot);
		bmResult = BitmapBlender.blend(bmResult, bmTextures, PorterDuff.Mode.SCREEN, false);
		bmTextures = BitmapFileLoader.decodeAsset(res, kraft);
		bmResult = BitmapBlender.blend(bmResult, bmTextures, PorterDuff.Mode.MULTIPLY, true);
		return bmResult;
	}

	public static Bitmap applyKraft(Resources res, Bitmap bmp) {
		return applyTextures(res, bmp, "art/blot.jpg",
				"art/kraft.jpg");
	}
}
