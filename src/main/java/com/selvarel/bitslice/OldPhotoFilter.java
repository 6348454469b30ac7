/*
 * Produces an aged photo look: after the sketch effect, the pencil texture is screened on to
 * lighten the image, then oldPaper is multiplied in to darken it.
 */
package com.selvarel.bitslice;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;

public class OldPhotoFilter {
	public static Bitmap applyTextures(Resources res, Bitmap bmp, String oldPaper, String pencil) {
		Bitmap bmResult = SketchEffect.apply(bmp, false);
		// oldPaper is the first parameter but is blended last, after pencil.
		Bitmap bmTextures = BitmapFileLoader.decodeAsset(res, pencil);
		bmResult = BitmapBlender.blend(bmResult, bmTextures, PorterDuff.Mode.SCREEN, true);
		bmTextures = BitmapFileLoader.decodeAsset(res, oldPaper);
		bmResult = BitmapBlender.blend(bmResult, bmTextures, PorterDuff.Mode.MULTIPLY, true);
		return bmResult;
	}

	public static Bitmap applyOldPhoto(Resources res, Bitmap bmp) {
		return applyTextures(res, bmp, "art/oldpaper.jpg",
				"art/pencil.jpg");
	}
}
