/*
 * Centers an ImageSpan's drawable vertically on its line: getSize widens the line metrics to the
 * drawable's height and returns its right bound as width, and draw translates the canvas so the
 * drawable sits midway between the line's top and bottom.
 */
package com.selvarel.bitslice;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

	public CenteredImageSpan(Drawable drawable) {
		super(drawable);
	}

	@Override
	public int getSize(Paint paint, CharSequence text,
			int start, int end, Paint.FontMetricsInt fm) {
		Drawable drawable = getDrawable();
		Rect rect = drawable.getBounds();
		if (fm != null) {
			Paint.FontMetricsInt paintMetrics = paint.getFontMetricsInt();
			int fontHeight = paintMetrics.bottom - paintMetrics.top;
			int drawableHeight = rect.bottom - rect.top;

			// E.g. a drawable 40 high with a font height of 20 gives ascent -25 and descent 15: 40
			// pixels in all, raised by a quarter of the font height.
			fm.ascent = -(drawableHeight / 2 + fontHeight / 4);
			fm.top = fm.ascent;
			fm.bottom = drawableHeight / 2 - fontHeight / 4;
			fm.descent = fm.bottom;
		}
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text,
			int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		Drawable drawable = getDrawable();
		canvas.save();
		int transY = ((bottom - top) - drawable.getBounds().bottom) / 2 + top;
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
