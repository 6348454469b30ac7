/*
 * Draws one FreeGradientItem as a bitmap stretched across the width-by-height area. If the item is
 * not null, setCurrentRes recycles the previous bitmap and makes a new one. For image content it
 * scales the item's own bitmap to width. Otherwise ItemBitmapLoader renders a FreeImageItem built
 * from the item's id and paths. It then marks the view rendered and invalidates it. Width and
 * height must be assigned first, because both paths read them.
 */
package com.garreza.maker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.selvarel.bitslice.BaseMaterial;
import com.selvarel.bitslice.BitmapLoader;
import com.selvarel.bitslice.FreeGradientItem;
import com.selvarel.bitslice.FreeImageItem;
import com.selvarel.bitslice.ItemBitmapLoader;

public class FreeFramesViewProcess extends View {
    public int width, height;
    Paint paint = new Paint();
    Matrix matrix = new Matrix();
    private Bitmap bitmap = null;
    private boolean rendered = false;
    private Context context;
    private FreeGradientItem currentRes;


    public FreeFramesViewProcess(Context context) {
        super(context);
        this.context = context;
    }

    public FreeFramesViewProcess(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if((bitmap != null) && !bitmap.isRecycled()) {
            // If height was never set, it becomes width on the first draw, so the image is square;
            // for example, width 300 gives a 300×300 rect.
            if(height == 0)
                height = width;
            Rect rect = new Rect(0, 0, width, height);
            canvas.drawBitmap(bitmap, null, rect, paint);

        }
    }

    public void setCurrentRes(FreeGradientItem currentRes) {
        this.currentRes = currentRes;
        // Recycling first keeps a single owned bitmap, so a bitmap kept from getBitmap must not be
        // used afterwards.
        if((bitmap != null) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        // A null item leaves the view empty and redraws it without setting rendered.
        if(this.currentRes == null) {
            invalidate();
            return;
        }
        FreeImageItem resItem = new FreeImageItem(getContext());
        resItem.setId(currentRes.getId());
        resItem.setDefaultPath(currentRes.getHighlight());
        resItem.setSelectedPath(currentRes.getHint());
        resItem.setDisabledPath(currentRes.getIconPath());
        resItem.setScalePath(currentRes.getSubtitle());
        resItem.setFocusPath(currentRes.getTitle());
        resItem.setNormalPath(currentRes.getLabel());
        resItem.setHoverPath(currentRes.getExtra());
        resItem.setCheckedPath(currentRes.getDescription());

        if((currentRes.getContentType() != null) && (currentRes.getContentType() == BaseMaterial.ContentType.IMAGE)) {
            Bitmap tmp = currentRes.getBitmap();
            bitmap = BitmapLoader.scaleBitmap(tmp, width);
            // The source is recycled only when scaleBitmap returned a different object, so the
            // bitmap being kept is never freed here.
            if((tmp != bitmap) && !tmp.isRecycled()) {
                tmp.recycle();
            }
        } else {
            bitmap = ItemBitmapLoader.createBitmap(context, width, height, resItem, null);
        }
        rendered = true;
        invalidate();
    }

    public FreeGradientItem getCurrentRes() {
        return currentRes;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void clear() {
        if((bitmap != null) && !bitmap.isRecycled())
            bitmap.recycle();
        bitmap = null;
        currentRes = null;
    }
}
