/*
 * Gives a bitmap a colour pencil look: the sketch effect runs first, then two textures decoded
 * from assets are screened onto the result in turn.
 */
package com.selvarel.bitslice;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;

public class ColorSketchFilter {
	public static Bitmap applyTextures(Resources res, Bitmap bmp, String colorPencil, String pencil) {
		Bitmap bmResult = SketchEffect.apply(bmp, false);
		// The pencil texture is blended before colorPencil, even though colorPencil is the earlier
		// parameter.
		Bitmap bmTextures = BitmapFileLoader.decodeAsset(res, pencil);
		bmResult = BitmapBlender.blend(bmResult, bmTextures, PorterDuff.Mode.SCREEN, true);
		bmTextures = BitmapFileLoader.decodeAsset(res, colorPencil);
		bmResult = BitmapBlender.blend(bmResult, bmTextures, PorterDuff.Mode.SCREEN, true);
		return bmResult;
	}

	public static Bitmap applyColorSketch(Resources res, Bitmap bmp) {
		return applyTextures(res, bmp, "art/colorpencil.jpg",
				"art/pencil.jpg");
	}
}
