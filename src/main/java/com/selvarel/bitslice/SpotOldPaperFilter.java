/*
 * Gives a spotted old paper look with no sketch step: the spot texture is screened straight onto
 * the input to lighten it, then oldPaper is multiplied in to darken it, using the spot and
 * oldpaper2 assets.
 */
package com.selvarel.bitslice;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;

public class SpotOldPaperFilter {
	public static Bitmap applyTextures(Resources res, Bitmap bmp, String spot, String oldPaper) {
		Bitmap bmResult = bmp;
		Bitmap bmTextures = BitmapFileLoader.decodeAsset(res, spot);
		bmResult = BitmapBlender.blend(bmResult, bmTextures, PorterDuff.Mode.SCREEN, false);
		bmTextures = BitmapFileLoader.decodeAsset(res, oldPaper);
		bmResult = BitmapBlender.blend(bmResult, bmTextures, PorterDuff.Mode.MULTIPLY, true);
		return bmResult;
	}

	public static Bitmap applySpotOldPaper(Resources res, Bitmap bmp) {
		return applyTextures(res, bmp, "art/spot.jpg",
				"art/oldpaper2.jpg");
	}
}
