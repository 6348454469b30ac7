/*
 * Displays a bitmap as three horizontal slices scaled to a display size (srcWidth by srcHeight).
 * The middle slice, between bandTop and bandBottom, is stretched by srcHeight times stretch, and
 * getResultBitmap repeats the same three-slice layout at the bitmap's own pixel size. A touch
 * picks the nearer band line. The first move while a stretch is set calls bakeStretch, which swaps
 * in the stretched bitmap and remaps the band fractions. It also resets the stretch and adopts
 * viewWidth/viewHeight as the new display size, then tells the listener. Only bitmaps made by
 * bakeStretch are owned and recycled here.
 */
package com.garreza.maker.stretch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a bitmap with a horizontal band (between two draggable lines) stretched vertically. The
 * stretch is a fraction of the image height: 0.1 makes the whole image 10% taller, all of it
 * added inside the band. Moving a line after stretching first bakes the stretch into the image
 * and reports a reset, so the next stretch starts from the new image.
 */
public class StretchView extends View {
    /**
     * The view's size in pixels, kept equal to its layout params by the bar.
     */
    public int viewWidth;
    /**
     * bakeStretch copies these into srcWidth/srcHeight, so they must already hold the current
     * stretched size when a drag starts.
     */
    public int viewHeight;

    private Bitmap bitmap;
    /**
     * True only for a bitmap made by bakeStretch; releaseOwnBitmap recycles such a bitmap and
     * never one passed in by a caller.
     */
    private boolean ownsBitmap;
    /**
     * Display size of the unstretched image; a srcWidth of 0 makes onDraw use the view's width,
     * and a srcHeight of 0 or less disables drawing and touch.
     */
    private int srcWidth;
    private int srcHeight;
    private float stretch;
    private boolean compare;
    /**
     * Band edges as fractions of the image height.
     */
    private float bandTop = 0.4f;
    private float bandBottom = 0.6f;
    /**
     * Line being dragged: -1 none, 0 the top line, 1 the bottom line.
     */
    private int dragLine = -1;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Paint bandPaint = new Paint();
    private OnStretchViewResetListener resetListener;

    public StretchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(3);
        bandPaint.setColor(Color.argb(50, 255, 255, 255));
    }

    public void setOnStretchViewResetListener(OnStretchViewResetListener listener) {
        this.resetListener = listener;
    }

    /**
     * The image's display size with no stretch.
     */
    public void setSrcWidthHeight(int width, int height) {
        this.srcWidth = width;
        this.srcHeight = height;
    }

    public void setBitmap(Bitmap bitmap) {
        // Frees a bitmap this view made earlier, before the caller's bitmap replaces it.
        releaseOwnBitmap();
        this.bitmap = bitmap;
        this.ownsBitmap = false;
    }

    /**
     * scale is the extra height as a fraction of the image height. With first set, paddingTop
     * becomes the view's top margin, which places it in its parent.
     */
    public void setStretch(float scale, boolean first, int paddingTop) {
        // The value is only stored; the taller image shows on the next draw, for example after
        // refresh.
        this.stretch = scale;
        if (first) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = paddingTop;
            }
        }
    }

    /**
     * Height in pixels of the image being stretched, 0 while there is none.
     */
    public int getDstBitmapHeight() {
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        // Pixel height of the bitmap, not the on-screen height, which is srcHeight plus the
        // stretch.
        return bitmap.getHeight();
    }

    public void setCompare(boolean compare) {
        this.compare = compare;
        invalidate();
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }

    /**
     * The image with the band stretched: same width, height grown by the stretch fraction.
     */
    public Bitmap getResultBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Worked example: h = 1000, stretch 0.1, band 0.4 to 0.6 gives extra 100, so the result is
        // 1100 tall and rows 400 to 600 fill 400 to 700.
        int extra = Math.round(h * stretch);
        Bitmap result = Bitmap.createBitmap(w, h + extra, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int top = Math.round(h * bandTop);
        int bottom = Math.round(h * bandBottom);
        // The slices above and below the band are copied at 1:1; only the middle destination
        // rectangle is taller than its source.
        canvas.drawBitmap(bitmap, new Rect(0, 0, w, top), new Rect(0, 0, w, top), bitmapPaint);
        canvas.drawBitmap(bitmap, new Rect(0, top, w, bottom), new Rect(0, top, w, bottom + extra), bitmapPaint);
        // The lower slice moves down by extra, e.g. rows 600 to 1000 land at 700 to 1100.
        canvas.drawBitmap(bitmap, new Rect(0, bottom, w, h), new Rect(0, bottom + extra, w, h + extra), bitmapPaint);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled() || srcHeight <= 0) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Destination sizes are in view pixels while source rectangles are in bitmap pixels, so
        // the bitmap is scaled to fit srcWidth by srcHeight.
        float width = srcWidth > 0 ? srcWidth : getWidth();
        if (compare) {
            // Compare mode shows the current bitmap at its unstretched display size, with no band
            // or lines.
            canvas.drawBitmap(bitmap, null, new RectF(0, 0, width, srcHeight), bitmapPaint);
            return;
        }
        float extra = srcHeight * stretch;
        float top = srcHeight * bandTop;
        // The bottom line sits below the stretched band, so it is pushed down by extra while the
        // top line stays put.
        float bottom = srcHeight * bandBottom + extra;
        int srcTop = Math.round(h * bandTop);
        int srcBottom = Math.round(h * bandBottom);
        canvas.drawBitmap(bitmap, new Rect(0, 0, w, srcTop), new RectF(0, 0, width, top), bitmapPaint);
        canvas.drawBitmap(bitmap, new Rect(0, srcTop, w, srcBottom), new RectF(0, top, width, bottom), bitmapPaint);
        canvas.drawBitmap(bitmap, new Rect(0, srcBottom, w, h), new RectF(0, bottom, width, srcHeight + extra), bitmapPaint);
        // The band gets a translucent white tint (alpha 50) between the two lines.
        canvas.drawRect(0, top, width, bottom, bandPaint);
        canvas.drawLine(0, top, width, top, linePaint);
        canvas.drawLine(0, bottom, width, bottom, linePaint);
    }

    /**
     * Dragging near a band line moves it; the two lines keep at least 5% of the height apart.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (srcHeight <= 0 || bitmap == null) {
            return false;
        }
        float extra = srcHeight * stretch;
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The bottom line is hit-tested where it is drawn, that is, including extra.
                float top = srcHeight * bandTop;
                float bottom = srcHeight * bandBottom + extra;
                // Picks the nearer line; a tie goes to the top line.
                dragLine = Math.abs(y - top) <= Math.abs(y - bottom) ? 0 : 1;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragLine < 0) {
                    return true;
                }
                if (stretch != 0) {
                    // Baking first sets stretch to 0, so y / srcHeight below maps to the new,
                    // unstretched image.
                    bakeStretch();
                }
                float ratio = Math.max(0f, Math.min(1f, y / srcHeight));
                if (dragLine == 0) {
                    // Keeps a 5% gap: with bandBottom 0.6, dragging the top line to 0.7 leaves it
                    // at 0.55.
                    bandTop = Math.min(ratio, bandBottom - 0.05f);
                } else {
                    bandBottom = Math.max(ratio, bandTop + 0.05f);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragLine = -1;
                return true;
            default:
                return true;
        }
    }

    /**
     * Makes the stretched image the new image at zero stretch and tells the listener, which
     * takes the current view size as its new base.
     */
    private void bakeStretch() {
        Bitmap result = getResultBitmap();
        float oldStretch = stretch;
        // Read before setBitmap, because setBitmap may recycle the old bitmap; getResultBitmap has
        // already copied its pixels into result.
        int oldHeight = bitmap.getHeight();
        float newBandTop = bandTop;
        // The bottom edge moves to its stretched row: (0.6 × 1000 + 1000 × 0.1) / 1100 = 700 /
        // 1100 ≈ 0.636.
        float newBandBottom = (bandBottom * oldHeight + oldHeight * oldStretch) / result.getHeight();
        setBitmap(result);
        // Set after setBitmap, which clears the flag, so the baked bitmap is recycled when it is
        // replaced.
        ownsBitmap = true;
        // The top row keeps its pixel position but the image grew, e.g. 0.4 × 1000 / 1100 ≈ 0.364.
        bandTop = newBandTop * oldHeight / result.getHeight();
        bandBottom = newBandBottom;
        stretch = 0;
        // The stretched view size becomes the base display size for stretching from zero again.
        srcWidth = viewWidth;
        srcHeight = viewHeight;
        if (resetListener != null) {
            resetListener.onReset();
        }
    }

    private void releaseOwnBitmap() {
        if (ownsBitmap && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // The reference is dropped in every case, so the view draws nothing until a new bitmap
        // arrives.
        bitmap = null;
        ownsBitmap = false;
    }

    /**
     * Frees the images this view made; the bitmap given to setBitmap belongs to the caller.
     */
    public void recycle() {
        releaseOwnBitmap();
    }

    public interface OnStretchViewResetListener {
        void onReset();
    }
}
