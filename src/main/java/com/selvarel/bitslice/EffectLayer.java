package com.selvarel.bitslice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * One layer of the sticker canvas: an image drawn through the layer's transform at the layer's
 * alpha. The text layers extend it and draw a bitmap of their own.
 */
public class EffectLayer {

    /**
     * Maps layer pixels to canvas pixels; the sticker canvas sets it before each draw.
     */
    protected Matrix transform = new Matrix();
    protected int alpha = 255;

    private final int maxWidth;
    private Bitmap bitmap;

    /**
     * @param maxWidth width of the view the layer is shown in; an image wider than this is scaled
     *                 down to it when added (0 or less keeps every image as it is).
     */
    public EffectLayer(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Makes image the content of this layer. The layer owns the image from now on and recycles it
     * in release().
     */
    public void addImageSticker(Bitmap image) {
        if (image != null && maxWidth > 0 && image.getWidth() > maxWidth) {
            int height = Math.max(1, Math.round(image.getHeight() * (float) maxWidth / image.getWidth()));
            Bitmap scaled = Bitmap.createScaledBitmap(image, maxWidth, height, true);
            if (scaled != image) {
                image.recycle();
            }
            image = scaled;
        }
        if (bitmap != null && bitmap != image && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = image;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    /**
     * The layer's own width in pixels (1 while it is empty): a matrix scale of w / getScale()
     * shows the layer w pixels wide.
     */
    public float getScale() {
        int width = getWidth();
        return width > 0 ? width : 1f;
    }

    public void setTransform(Matrix matrix) {
        transform.set(matrix);
    }

    public void draw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, transform, paint);
    }

    /**
     * A new bitmap of the given size holding the layer's image, or null while the layer is empty.
     */
    public Bitmap getScaledBitmap(int width, int height) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap result = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (result == bitmap) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        return result;
    }

    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
