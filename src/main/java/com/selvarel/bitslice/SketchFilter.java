/*
 * Builds a paper sketch in applyTextures: the paper texture is multiplied into the image, the
 * sketch effect runs on that, then pencil is screened over. Each stage checks for a null or
 * recycled bitmap and returns null if it finds one. createSketch stands apart and draws a blurred
 * stripe from the middle of the image over a copy of it.
 */
package com.selvarel.bitslice;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;

public class SketchFilter {
	public static Bitmap applyTextures(Resources res, Bitmap bmp, String paper, String pencil) {
		Bitmap bmResult = bmp;
		if(bmResult == null || bmResult.isRecycled())
			return null;
		Bitmap bmTextures = BitmapFileLoader.decodeAsset(res, paper);
		// Multiply comes before the sketch effect here, the reverse of the order in the other
		// sketch-based filters.
		bmResult = BitmapBlender.blend(bmResult, bmTextures,
				PorterDuff.Mode.MULTIPLY, false);
		if(bmResult == null || bmResult.isRecycled())
			return null;
		bmResult = SketchEffect.apply(bmResult, true);
		bmTextures = BitmapFileLoader.decodeAsset(res, pencil);
		if(bmResult == null || bmResult.isRecycled())
			return null;
		bmResult = BitmapBlender.blend(bmResult, bmTextures, PorterDuff.Mode.SCREEN, true);
		return bmResult;
	}

	public static Bitmap applyPaperSketch(Resources res, Bitmap bmp) {
		if(bmp == null || bmp.isRecycled())
			return null;
		
		return applyTextures(res, bmp, "art/paper.jpg", "art/pencil.jpg");
	}

	public static Bitmap createSketch(Bitmap orig) {
		Bitmap sketch = Bitmap.createBitmap(orig.getWidth(), orig.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(sketch);
		Paint paint = new Paint();
		canvas.drawBitmap(orig, 0, 0, paint);
		paint.setAlpha(90);
		int sx = orig.getWidth() / 2, ex = orig.getWidth() / 2 + 5, sy = 0, ey = orig
				.getHeight();
		Rect rect = new Rect(sx, sy, ex, ey);
		// orig must be at least 9 pixels wide: at width 8 the strip would span x 4 to 9, past the
		// edge, and createBitmap throws.
		Bitmap tmp = Bitmap.createBitmap(orig, sx, sy, 5, orig.getHeight());
		BlurMaskFilter blurFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL);
		BitmapShader shader = new BitmapShader(tmp, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		paint.setShader(shader);
		paint.setMaskFilter(blurFilter);
		// With no shader matrix, tmp sits at the canvas origin and clamps, so for sx of 5 or more
		// this 25-pixel rectangle takes the strip's rightmost column, drawn at alpha 90 with a
		// radius 15 blur.
		canvas.drawRect(sx, sy, sx + 25, ey, paint);
		return sketch;
	}

}
