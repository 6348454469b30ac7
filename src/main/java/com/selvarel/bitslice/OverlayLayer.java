/*
 * Lays out a set of drawables around a TextLabel and draws them as one overlay. Each item subclass
 * turns its stored rect into pixel bounds relative to the owner's bounds when update() runs.
 * updateBounds() calls update() on every item and merges the results into one integer Rect. draw()
 * then paints each drawable shifted by the caller's x and y. So updateBounds() must run after the
 * owner's size or text changes and before draw(), or items are drawn at stale positions.
 */
package com.selvarel.bitslice;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class OverlayLayer 
{
	private TextLabel owner;
	/**
	 * Union of all item bounds, in pixels relative to the owner's origin, truncated to whole
	 * pixels; it stays all zero until updateBounds() runs.
	 */
	private Rect bounds  = new Rect();
	
	private List<OverlayItem> items = new ArrayList<OverlayItem>();
		
	private Paint paint = new Paint();

	/**
	 * Base for one overlay drawable; rect holds the item's layout inputs and bounds holds the
	 * pixel box computed from them by update().
	 */
	public abstract static class OverlayItem
	{
		protected TextLabel owner;
		protected Drawable drawable;
		protected RectF bounds;
		protected RectF rect;
		
		//for scaled images
		protected int offsetX,offsetY;
		protected int cropRight, cropBottom;
		protected int sourceWidth,sourceHeight;
		
		public void draw(Canvas canvas, int width, int height)
		{
			if (canvas == null|| drawable == null || bounds == null || owner.getText().length() == 0)
				return;
			// The width and height arguments act as an x/y translation, so the same owner-relative
			// bounds can be drawn at any canvas position.
			drawable.setBounds((int)bounds.left+width, (int)bounds.top+height, (int)bounds.right+width, (int)bounds.bottom+height);
			drawable.draw(canvas);
		}
		
		public abstract void update();
		
		public RectF getBounds()
		{
			return bounds;
		}
		public void setAlpha(int alpha)
		{
			if (drawable != null)
				drawable.setAlpha(alpha);
		}
		/**
		 * Detaches the drawable and frees a bitmap's pixels; the item can't be drawn afterwards
		 * because drawable is null.
		 */
		public void recycle()
		{
			drawable.setCallback(null);
			if ( drawable instanceof BitmapDrawable )
			{
			    BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
			    bmpDrawable.getBitmap().recycle();
			}
			drawable =  null;
		}
	}
	
	public static class ScaledImageItem extends OverlayItem
	{
		public ScaledImageItem(TextLabel owner, Drawable drawable, int offsetX, int offsetY, int cropWidth, int cropHeight, int sourceWidth, int sourceHeight)
		{
			this.owner = owner;			
			this.drawable = drawable;
			this.offsetX  = offsetX;
			this.offsetY  = offsetY;
			this.cropRight= cropWidth;
			this.cropBottom = cropHeight;
			this.sourceWidth = sourceWidth;
			this.sourceHeight = sourceHeight;
			this.bounds = new RectF();
		}
		@Override
		public void update()
		{
			// With empty text the previous bounds are kept, which start as an empty RectF.
			if (owner.getText().length() == 0)
				return;
			
			int width = owner.getBounds().width();
			int height = owner.getBounds().height();
			float newWidthInPx = width*1f;
			float newHeightInPx = height*1f;
			// Scales the source image to cover the owner while keeping its aspect ratio, e.g.
			// source 200x100 (ratio 2) on a 400x300 owner keeps width 400 and sets height 400/2 =
			// 200; on a 300x400 owner it keeps height 400 and widens to 800.
			float ratio = (sourceWidth*1.0f/sourceHeight*1.0f);
			if ( width < height )
			{
				newWidthInPx = height*1.0f * ratio;
			}
			else
			{
				newHeightInPx = newWidthInPx / ratio * 1.0f;
			}
			// Maps source-pixel offsets and crops into scaled pixels; with source width 200,
			// scaled width 400, offsetX 10 and cropRight 20, left = 10*400/200 = 20 and right =
			// (200-20+10)*2 = 380.
			rect = new RectF(
					offsetX*newWidthInPx *1.0f / sourceWidth *1.0f
					,offsetY*newHeightInPx*1.0f / sourceHeight *1.0f
					,(sourceWidth -  cropRight+offsetX)*newWidthInPx*1.0f / sourceWidth *1.0f
					,(sourceHeight- cropBottom+offsetY)*newHeightInPx*1.0f / sourceHeight *1.0f
				);
			
			
			// The arithmetic reduces to right = newWidthInPx + rect.right and bottom =
			// newHeightInPx + rect.bottom, with the top-left at rect's top-left.
			bounds.set(rect.left, rect.top
					, rect.left + (newWidthInPx-rect.left+rect.right)
					, rect.top + (newHeightInPx-rect.top+rect.bottom));
		}
	}
	
	public static class VerticalTextItem extends OverlayItem
	{
		public VerticalTextItem(TextLabel owner, Drawable drawable, RectF rect)
		{
			this.owner = owner;			
			this.drawable = drawable;
			// Only left is converted from dp; top, right and bottom stay as factors used by
			// update().
			this.rect = new RectF(ScreenUtils.dpToPx(owner.getContext(), rect.left), rect.top, rect.right, rect.bottom);
			this.bounds = new RectF();
		}
		@Override
		public void update()
		{
			Rect textBounds = new Rect();
	        String text = owner.getText();
	        owner.getPaint().getTextBounds(text, 0, text.length(), textBounds);			
	        // getTextBounds reports the top as a negative offset from the baseline, so negating it
	        // gives the text's height above the baseline, which shifts the item down to line up
	        // with the drawn text.
	        int fix = -textBounds.top;
	        
	        float topPx = rect.top * owner.getPaint().getTextSize();
	        float heightPx = rect.right * owner.getPaint().getTextSize();	        
	        
	        // The box ends at rect.left and extends leftward; e.g. text size 40, rect.top 0.1,
	        // rect.right 0.5, rect.bottom 2 give topPx 4, heightPx 20 and width 2*20 = 40.
	        bounds.set((int)(rect.left-rect.bottom*heightPx)
	        		, (int)(topPx)+fix
	        		, (int)(rect.left)
	        		, (int)(topPx+heightPx)+fix);			
		}
	}	
	
	public static class TextItem extends OverlayItem
	{
		public TextItem(TextLabel owner, Drawable drawable, RectF rect)
		{
			this.owner = owner;			
			this.drawable = drawable;
			this.rect = new RectF(ScreenUtils.dpToPx(owner.getContext(), rect.left), rect.top, rect.right, rect.bottom);
			this.bounds = new RectF();
		}
		@Override
		public void update()
		{
			Rect textBounds = new Rect();
	        String text = owner.getText();
	        owner.getPaint().getTextBounds(text, 0, text.length(), textBounds);			
	        int fix = -textBounds.top;
	        
	        float heightPx = rect.right * owner.getPaint().getTextSize();
	        float widthPx = rect.bottom * heightPx;
	        float topPx = rect.top * owner.getPaint().getTextSize();
	        int ownerWidth = owner.getBounds().width();
	        
	        // Same sizing as the vertical item, but the box starts rect.left pixels past the
	        // owner's right edge and extends rightward by widthPx.
	        bounds.set((int)(ownerWidth + rect.left)
	        		, (int)topPx+fix
	        		, (int)(ownerWidth + rect.left + widthPx)
	        		, (int)(topPx+heightPx)+fix);			
		}
	}
	
	public static class ImageItem extends OverlayItem
	{
		public ImageItem(TextLabel owner, Drawable drawable, Rect rect)
		{
			this.owner = owner;			
			this.drawable = drawable;
			this.rect = new RectF(ScreenUtils.dpToPx(owner.getContext(), rect.left), ScreenUtils.dpToPx(owner.getContext(), rect.top), ScreenUtils.dpToPx(owner.getContext(), rect.right), ScreenUtils.dpToPx(owner.getContext(), rect.bottom));
			this.bounds = new RectF();
		}
		@Override
		public void update()
		{
			if (owner.getText().length() == 0)
			{
				// Empty text gets a fixed placeholder at the origin, half as wide as tall (15dp by
				// 30dp, with integer halving).
				int zeroSize = ScreenUtils.dpToPx(owner.getContext(), 30.0f);
				bounds.set(0, 0, zeroSize/2, zeroSize);
				return;
			}
			// Reduces to right = ownerWidth + rect.right and bottom = ownerHeight + rect.bottom,
			// so rect's right and bottom push past the owner's far edges.
			bounds.set(rect.left, rect.top
					, rect.left + (owner.getBounds().width()-rect.left+rect.right)
					, rect.top + (owner.getBounds().height()-rect.top+rect.bottom));
		}
	}
	
	public static class FooterImageItem extends OverlayItem
	{
		public FooterImageItem(TextLabel owner, Drawable drawable, RectF rect)
		{
			this.owner = owner;			
			this.drawable = drawable;
			this.rect = new RectF(ScreenUtils.dpToPx(owner.getContext(), rect.left), ScreenUtils.dpToPx(owner.getContext(), rect.top), ScreenUtils.dpToPx(owner.getContext(), rect.right), ScreenUtils.dpToPx(owner.getContext(), rect.bottom));
			this.bounds = new RectF();
		}
		@Override
		public void update()
		{
			// Sits below the owner: rect.top is the gap under it, rect.bottom the height, and
			// rect.right an inset from the owner's right edge.
			bounds.set(rect.left, owner.getBounds().height() + rect.top
					, rect.left + (owner.getBounds().width()-rect.left-rect.right)
					, owner.getBounds().height() + rect.top + (rect.bottom));
		}
	}
	
	public static class ReflectionItem extends OverlayItem
	{
		public ReflectionItem(TextLabel owner, Drawable drawable, RectF rect)
		{
			this.owner = owner;			
			this.drawable = drawable;
			this.rect = new RectF(ScreenUtils.dpToPx(owner.getContext(), rect.left), ScreenUtils.dpToPx(owner.getContext(), rect.top), ScreenUtils.dpToPx(owner.getContext(), rect.right), ScreenUtils.dpToPx(owner.getContext(), rect.bottom));
			this.bounds = new RectF();
		}
		@Override
		public void update()
		{
			// Mirrors the footer above the owner: the box spans from -(top+bottom) to -top, so
			// rect.top is the gap above y = 0 and rect.bottom the height.
			bounds.set(rect.left, -(rect.top+rect.bottom)
					, rect.left + (owner.getBounds().width()-rect.left-rect.right)
					, -(rect.top+rect.bottom) + (rect.bottom));
		}
	}
	
	public OverlayLayer(TextLabel owner)
	{
		this.owner = owner;
	}
	
	public void updateBounds()
	{
		if (items == null)
			return;
		
		
		// Each extremum starts at 0 and is taken from an item while it is still 0, then only
		// widened by later items.
		float left = 0,right = 0,top = 0,bottom = 0;
		try
		{
			for (OverlayItem item : items)
			{
				item.update();
				if (left == 0)
					left = item.getBounds().left;
				if (right == 0)
					right = item.getBounds().right;
				if (top == 0)
					top = item.getBounds().top;
				
				if (bottom == 0)
					bottom = item.getBounds().bottom;
				
				//check extremums
				if (left > item.getBounds().left)
					left = item.getBounds().left;
				if (right < item.getBounds().right)
					right = item.getBounds().right;
				if (top > item.getBounds().top)
					top = item.getBounds().top;
				
				if (bottom < item.getBounds().bottom)
					bottom = item.getBounds().bottom;				
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		
		// If an item throws, the layer keeps the extent merged from the items handled before it.
		bounds.set((int)left, (int)top, (int)right, (int)bottom);
	}
	
	public void draw(Canvas canvas, int x, int y)
	{
		if (items == null)
			return;
		try
		{
			// Items draw in list order, so later items are painted over earlier ones.
			for (OverlayItem item : items)
			{
				item.draw(canvas, x, y);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public Rect getBounds()
	{
		return bounds;
	}
	
	/**
	 * Non-null items are appended in this fixed order, which decides their stacking when drawn.
	 */
	public void addItems(ImageItem itemImage, VerticalTextItem itemVTw
			,ReflectionItem itemRef, TextItem itemTw
			,FooterImageItem itemFtr)
	{
		if (itemImage != null)
			items.add(itemImage);
		if (itemVTw != null)
			items.add(itemVTw);
		if (itemRef != null)
			items.add(itemRef);
		if (itemTw != null)
			items.add(itemTw);
		
		if (itemFtr != null)
			items.add(itemFtr);

		
	}
	
	public void addScaledItem(ScaledImageItem item)
	{
		if (item != null)
			items.add(item);
	}
	public void release()
	{
		if (items != null)
		{
			for (OverlayItem item : items)
			{
				item.recycle();
			}
		}
		// With the list emptied, updateBounds() finds no items and resets the layer bounds to
		// zero.
		items.clear();
		updateBounds();	
	}
	public int getAlpha()
	{
		return paint.getAlpha();
	}
	public void setAlpha(int alpha)
	{
		// The paint is not used for drawing; it only keeps the alpha that getAlpha() returns,
		// while each drawable receives the value directly.
		paint.setAlpha(alpha);
		for (OverlayItem item : items)
		{
			item.setAlpha(alpha);
		}
	}
}
