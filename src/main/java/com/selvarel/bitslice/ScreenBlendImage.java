/*
 * Builds an entry's bitmap by blending. For asset entries, it decodes the thumbnail at quarter
 * scale and draws it stretched over a mutable copy of a fixed bundled asset in SCREEN mode, which
 * lightens the base wherever the overlay is bright. Local entries decode the thumbnail path
 * directly, and every other type uses the superclass.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class ScreenBlendImage extends ToggleableEntry {
	
	/**
	 * The same paint and xfermode are reused on every call, so the paint keeps SCREEN mode and its
	 * flags after the first blend.
	 */
	private Paint paint = new Paint();
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);

	@Override
	public Bitmap getBitmap() {
		if(getPath()==null)
			return null;
		
		if(getResourceType()==FilterEntry.ResourceType.ASSERT){
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 4 decodes each dimension at a quarter, so 1200 by 800 becomes 300 by
            // 200; the draw then stretches it to the base size.
            options.inSampleSize=4;
            options.inJustDecodeBounds=false;
            Bitmap blend = BitmapFileLoader.decodeAsset(getResources(),getThumbnailPath(),options);

            Bitmap result = BitmapFileLoader.decodeAsset(getResources(),"leak/img_leak_demo.png");
		    // copy gives a separate mutable bitmap that a Canvas can draw into. The decoded
		    // original is recycled only when it is a different object from the copy.
		    Bitmap mutableBmp = result.copy(Bitmap.Config.ARGB_8888, true);
            if(result!=mutableBmp && result!=null && !result.isRecycled())
                result.recycle();

		    if(blend!=null){
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setFilterBitmap(true);
                paint.setXfermode(xfermode);

                Canvas canvas = new Canvas(mutableBmp);
                canvas.drawBitmap(blend, null, new Rect(0, 0, mutableBmp.getWidth(), mutableBmp.getHeight()), paint);

                // The overlay is recycled right after drawing, so only the blended base is
                // returned.
                blend.recycle();
            }

            return mutableBmp;
		} else if(getResourceType()==FilterEntry.ResourceType.LOCAL){

            return BitmapFileLoader.decodeFile(getThumbnailPath());
		}

		return super.getBitmap();
	}
	
	@Override
	public Bitmap getThumbnail() {
		// On devices whose smallest width is under 600 dp, asset thumbnails decode at half size;
		// wider screens and other types use the superclass.
		if(ScreenUtils.getSmallestWidthDp(context)<600&&resourceType==FilterEntry.ResourceType.ASSERT){

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize=2;
            options.inJustDecodeBounds=false;
            return BitmapFileLoader.decodeAsset(getResources(),subPath,options);
		}
		return super.getThumbnail();
	}
}
