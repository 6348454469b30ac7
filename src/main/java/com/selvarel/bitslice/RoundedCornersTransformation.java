/*
 * A Glide bitmap transformation that redraws the source onto a same-sized ARGB_8888 bitmap,
 * clipped to a rounded rectangle. The corner radius is converted from dp to pixels at
 * construction. The radius is also written into the disk cache key, so different radii are cached
 * apart.
 */
package com.selvarel.bitslice;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {

	/**
	 * Static, so each construction overwrites the radius used by every instance.
	 */
	private static float radius;

	public RoundedCornersTransformation( Context context ) {
		this(context, 4);
	}

	public RoundedCornersTransformation( Context context, int radiusDp ) {
		Resources r = Resources.getSystem();
		// dp times the system display density, e.g. 4 dp at density 2.0 gives 8 px.
		float px = r.getDisplayMetrics().density * radiusDp;
		radius = px;
	}

	@Override
	protected Bitmap transform( BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight ) {

		// The requested output size is ignored, and the result keeps the source's dimensions.
		return roundCorners(pool, toTransform);
	}

	private static Bitmap roundCorners( BitmapPool pool, Bitmap source ) {
		if( source == null ) {
			return null;
		}

		Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		// When the pool has no matching bitmap, a new one is allocated.
		if( result == null ) {
			result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		// CLAMP keeps the shader on the source pixels. Only the rounded rectangle is painted, so
		// the corners stay as the result bitmap held them.
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		RectF rectf = new RectF(0f, 0f, source.getWidth(), source.getHeight());
		canvas.drawRoundRect(rectf, radius, radius, paint);
		return result;
	}

	@Override
	public void updateDiskCacheKey( @NonNull MessageDigest messageDigest ) {
		messageDigest.update(("com.selvarel.bitslice.RoundedCornersTransformation" + radius).getBytes(Charset.forName("UTF-8")));
	}
}
