/*
 * Draws a TextLabel into a padded ARGB_4444 bitmap sized from the label's drawn bounds, then draws
 * it as an effect layer scaled to fit the parent bitmap. The size methods report zero and draw
 * does nothing until buildBitmap has run; release recycles the bitmap and clears the label's
 * sides.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

public class TextBitmapLayer extends EffectLayer {
	
	private int padding = 50;
	
	private TextLabel source;
	private Bitmap bitmap;
	
	public TextBitmapLayer(TextLabel source, int maxWidth) {
		super(maxWidth);
		this.source = source;
		padding = (int) source.getContext().getResources().getDimension(R.dimen.show_text_padding);
	}

	public void buildBitmap() {
		
		int destWidth = source.getDrawnBounds().width();
		int destHeight = source.getDrawnBounds().height();
		
		int srcWidth = source.getBounds().width();
		int srcHeight = source.getBounds().height();
		
		// The canvas is always padded on both sides: a drawn width of 300 with padding 50 gives
		// 400, and srcWidth 200 then gives dx 100.
		destWidth += 2 * padding;
		destHeight += 2 * padding;
		
		int dx = (destWidth - srcWidth) / 2;
		int dy = (destHeight - srcHeight) / 2;
		
		// With a non-positive size nothing is drawn, and any earlier bitmap stays.
		if(destWidth > 0 && destHeight > 0) {
			bitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap); // setup canvas for painting
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			source.draw(canvas, dx, dy);  // draw information		
		}
	}
	
	@Override
	public int getWidth() {
		if(bitmap != null) return bitmap.getWidth();
		else return 0;
	}
	@Override
	public int getHeight() {
		if(bitmap != null) return bitmap.getHeight();
		else return 0;
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		if(bitmap == null) return;
		
		// transform is not copied, so the postScale below modifies the layer's matrix itself.
		Matrix matrix = transform;
		
		Bitmap parent = super.getBitmap();
		
		if(parent != null) {
			float scaleX = (float) parent.getWidth() / (float) bitmap.getWidth();
			float scaleY = (float) parent.getHeight() / (float) bitmap.getHeight();
			
			// The smaller ratio is used on both axes: a 200x100 parent over a 400x100 bitmap
			// scales by 0.5.
			if(scaleX < scaleY)
				scaleY = scaleX;
			else scaleX = scaleY;
			
			matrix.postScale(scaleX, scaleY);
		}
		
		Paint p = new Paint();
		p.setAlpha(alpha);
		p.setAntiAlias(true);
		
		if(bitmap != null)
			canvas.drawBitmap(bitmap, matrix, p);
	}

	public void release() {
		// Nothing is released while source is null.
		if(source != null) {
			source.clearSides();
			if(bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
			bitmap = null;
		}
	}

	public TextLabel getSource() {
		return source;
	}

	public void setSource(TextLabel source) {
		this.source = source;
	}
}
