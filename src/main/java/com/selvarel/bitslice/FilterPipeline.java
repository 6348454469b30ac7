/*
 * Applies up to three optional effects to a bitmap on a background thread, then passes the result
 * to a callback through a handler. apply builds an instance, init stores the inputs and sets up a
 * DST_ATOP paint, and start launches process on a new thread. process chains the steps: a blend
 * filter on the source, a blur on that output, then a border onto which the filtered image is
 * drawn. Intermediate bitmaps are recycled once replaced, but the caller's source never is.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;

public class FilterPipeline {
    private Context context;
    private Bitmap sourceBitmap;
    private FilterEntry firstEffect;
    private FilterEntry secondEffect;
    private FilterEntry cropEffect;
    private FilterCallback callback;
    private Paint paint;
    Bitmap resultBitmap = null;
    /**
     * Bound to the looper of the constructing thread; the callback runs there.
     */
    private final Handler handler = new Handler();

    /**
     * The pipeline's Handler is created here, so the calling thread must have a Looper.
     */
    public static void apply(Context context, Bitmap bitmap, FilterEntry firstEffect, FilterEntry secondEffect, FilterEntry cropEffect, FilterCallback callback) {
        FilterPipeline pipeline = new FilterPipeline();
        pipeline.init(context, bitmap, firstEffect, secondEffect, cropEffect, callback);
        pipeline.start();
    }
    public void init(Context context, Bitmap bitmap, FilterEntry firstEffect, FilterEntry secondEffect, FilterEntry cropEffect, FilterCallback callback) {
        this.context = context;
        this.sourceBitmap = bitmap;
        this.firstEffect = firstEffect;
        this.secondEffect = secondEffect;
        this.cropEffect = cropEffect;
        this.callback = callback;
        this.paint = new Paint();
        paint.setAntiAlias(true);
        // DST_ATOP keeps the border's pixels on top wherever they are opaque and lets the drawn
        // image show through where the border is transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
    }
    public void start() { new Thread(() -> process()).start(); }
    private void process() {
        try {
            // With a null source every step is skipped and the callback receives null.
            resultBitmap = sourceBitmap;
            if (sourceBitmap != null) {
                if (firstEffect != null) {
                    // Each effect is cast to one concrete type; a mismatch throws, and the catch
                    // block then delivers the source.
                    FilterLikeEntry filterEntry = (FilterLikeEntry) firstEffect;
                    resultBitmap = FilterHelper.applyFilterWithBlend(context, sourceBitmap, filterEntry.getFilterType(), firstEffect.getScale(), filterEntry.loadBitmap());
                }
                if (secondEffect != null) {
                    BlurEffect blurEffect = (BlurEffect) secondEffect;
                    Bitmap tempBitmap = BlurFilter.apply(context, resultBitmap, blurEffect.getRadius());
                    // Frees only the first step's output, and not when the blur returned that same
                    // object.
                    if (resultBitmap != sourceBitmap && resultBitmap != tempBitmap) resultBitmap.recycle();
                    resultBitmap = tempBitmap;
                }
                if (cropEffect != null) {
                    BorderItem border = (BorderItem) cropEffect;
                    if (!"none".equals(border.getName())) {
                        // Border sizes come from the source dimensions, so the result is the
                        // source's size: for 1000x800 with insets 50, 50, 40, 40, destRect is
                        // (50,40)-(950,760) and the image is scaled to 900x720.
                        BitmapHolder borderHolder = CropCalculator.calculate(context, sourceBitmap.getWidth(), sourceBitmap.getHeight(), border);
                        int left = borderHolder.getLeft();
                        int right = borderHolder.getRight();
                        int top = borderHolder.getTop();
                        int bottom = borderHolder.getBottom();
                        Rect destRect = new Rect(left, top, sourceBitmap.getWidth() - right, sourceBitmap.getHeight() - bottom);
                        Bitmap bmp = borderHolder.getBitmap();
                        Bitmap backBitmap = Bitmap.createScaledBitmap(bmp, sourceBitmap.getWidth(), sourceBitmap.getHeight(), false);
                        bmp.recycle();
                        Canvas canvas = new Canvas(backBitmap);
                        canvas.drawBitmap(resultBitmap, null, destRect, paint);
                        // The source is kept even when no earlier step replaced it.
                        if (resultBitmap != sourceBitmap) resultBitmap.recycle();
                        resultBitmap = backBitmap;
                    }
                }
            }
            // resultBitmap is read when the runnable runs, after all steps have finished.
            handler.post(new Runnable() { @Override public void run() { if (callback != null) callback.postFiltered(resultBitmap); } });
        } catch (Exception e) {
            // On any exception the original source is returned, also on the constructing thread.
            handler.post(new Runnable() { @Override public void run() { if (callback != null) callback.postFiltered(sourceBitmap); } });
        }
    }
}
