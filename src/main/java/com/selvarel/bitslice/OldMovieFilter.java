/*
 * Produces an old film look: the sketch effect runs first, then the movie texture is screened on
 * to lighten the image and the oldMovie texture is multiplied in to darken it, using the moviespot
 * and oldmovie assets.
 */
package com.selvarel.bitslice;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;

public class OldMovieFilter {
	public static Bitmap applyTextures(Resources res, Bitmap bmp, String movie, String oldMovie) {
		Bitmap bmResult = SketchEffect.apply(bmp,false);
		Bitmap bmTextures = BitmapFileLoader.decodeAsset(res, movie);
		bmResult = BitmapBlender.blend(bmResult, bmTextures, PorterDuff.Mode.SCREEN, true);
		bmTextures = BitmapFileLoader.decodeAsset(res, oldMovie);
		bmResult = BitmapBlender.blend(bmResult, bmTextures, PorterDuff.Mode.MULTIPLY, true);
		return bmResult;
	}

	public static Bitmap applyOldMovie(Resources res, Bitmap bmp) {
		return applyTextures(res, bmp, "art/moviespot.jpg",
				"art/oldmovie.jpg");
	}
}
