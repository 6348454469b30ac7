/*
 * Draws a TextLabel once into an ARGB_4444 bitmap, then draws that bitmap as an effect layer
 * scaled to fit the layer's parent bitmap. Until buildBitmap creates the bitmap, the size methods
 * report zero and getBitmap and getScaledBitmap fall back to the superclass. release recycles the
 * bitmap and clears the label's sides.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

public class ScaledTextBitmapLayer extends EffectLayer {
	
	private int padding = 50;
	
	private TextLabel source;
	private Bitmap bitmap;
	
	public ScaledTextBitmapLayer(TextLabel source, int maxWidth) {
		super(maxWidth);
		this.source = source;
		// getDimension returns pixels as a float, and the cast truncates it, replacing the default
		// of 50.
		padding = (int) source.getContext().getResources().getDimension(R.dimen.show_text_padding);
	}

	public void buildBitmap() {
		
		int destWidth = source.getWidth();
		int destHeight = source.getHeight();
		int srcWidth = source.getBounds().width();
		int srcHeight = source.getBounds().height();
		
		int dx;
		int dy;
		
		if(source.isImageSet()) {
			// With an image set, centring uses the label's margins instead of padding: marginRight
			// 300, srcWidth 200 and marginLeft 10 give dx 60.
			dx = (int) ((source.marginRight - srcWidth) / 2.f + source.marginLeft);
			dy = (int) ((source.marginBottom - srcHeight) / 2.f + source.marginTop);
		} else {
			destWidth += 2 * padding;
			destHeight += 2 * padding;
			
			// Without an image the canvas grows by padding on each side, so a 300 px label with
			// padding 50 and 200 px bounds gives a 400 px canvas and dx 100.
			dx = (destWidth - srcWidth) / 2;
			dy = (destHeight - srcHeight) / 2;	
		}
		
		// If either size is not positive, nothing is rebuilt and any earlier bitmap stays.
		if(destWidth > 0 && destHeight > 0) {
			if(bitmap != null) {
				if(!bitmap.isRecycled()) {
					bitmap.recycle();
				}
				bitmap = null;
			}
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
	public Bitmap getBitmap() {
		if(bitmap != null) return bitmap;
		else return super.getBitmap();
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		if(bitmap == null) return;
		
		// transform is used directly, not copied, so the postScale below changes the layer's own
		// matrix.
		Matrix matrix = transform;
		
		Bitmap parent = super.getBitmap();
		
		if(parent != null) {
			float scaleX = (float) parent.getWidth() / (float) bitmap.getWidth();
			float scaleY = (float) parent.getHeight() / (float) bitmap.getHeight();
			
			// Using the smaller ratio on both axes keeps the aspect ratio: a 200x100 parent over a
			// 400x100 bitmap gives 0.5 for both.
			if(scaleX < scaleY)
				scaleY = scaleX;
			else scaleX = scaleY;
			
			matrix.postScale(scaleX, scaleY);
		}
		
		Paint p = new Paint();
		p.setAlpha(alpha);
		p.setAntiAlias(true);
		
		canvas.drawBitmap(bitmap, matrix, p);
	}

	public void release() {
		if(source != null) {
			source.clearSides();
			if(bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
		}
	}

	public TextLabel getSource() {
		return source;
	}

	public void setSource(TextLabel source) {
		this.source = source;
	}

	@Override
	public Bitmap getScaledBitmap(int width, int height) {
		if(bitmap == null) return super.getScaledBitmap(width, height);
		
		Bitmap result = BitmapUtils.resize(bitmap, width, height);
		
		// the scaler may hand back the same instance; return an independent mutable copy then
		if(bitmap == result) return bitmap.copy(Bitmap.Config.ARGB_8888, true);
		
		return result;
	}
}
