/*
 * Draws a list item's image in up to three layers: the picture, clipped to a rounded rectangle
 * when the fillet is on with a positive radius; then an optional frame bitmap stretched over the
 * whole view; then an optional stroked selection border on top. Every setter stores its value and
 * calls invalidate, so onDraw reads all state at draw time and the setters may come in any order.
 * The bitmap field keeps the last bitmap passed to setImageBitmap.
 */
package com.garreza.maker.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An item image of the editors' lists: optionally with rounded corners (fillet), a coloured
 * selection border (rounded by the circle-border radius when set), and a frame bitmap drawn over it.
 */
public class BorderImageView extends ImageView {

    /**
     * The bitmap last given to setImageBitmap.
     */
    public Bitmap bitmap;

    private int radius = 0;
    private boolean fillet = false;
    private boolean showBorder = false;
    private int borderColor = Color.rgb(0, 235, 232);
    private float borderWidth = 5f;
    private boolean circleBorder = false;
    private float circleRadius = 0f;
    private boolean showImageBorder = false;
    private Bitmap imageBorder;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF rect = new RectF();
    private final Path clipPath = new Path();

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Only bitmaps set through this method are kept here; images set by other ImageView
        // setters leave the field as it was.
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /**
     * Corner radius in px, used when the fillet is on.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setFilletState(boolean fillet) {
        this.fillet = fillet;
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
    }

    public void setBorderWidth(float width) {
        this.borderWidth = width;
        invalidate();
    }

    /**
     * With circle on, the border's corners are rounded by cornerRadius (a large value gives a
     * circle).
     */
    public void setCircleBorder(boolean circle, float cornerRadius) {
        this.circleBorder = circle;
        this.circleRadius = cornerRadius;
        invalidate();
    }

    /**
     * Draws border, stretched to the view, over the image while show is on.
     */
    public void setShowImageBorder(boolean show, Bitmap border) {
        this.showImageBorder = show;
        this.imageBorder = border;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (fillet && radius > 0) {
            // save and restore limit the clip to the picture alone, so the frame and border drawn
            // below are not cut by the rounded corners.
            canvas.save();
            rect.set(0, 0, width, height);
            clipPath.reset();
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }

        if (showImageBorder && imageBorder != null && !imageBorder.isRecycled()) {
            // A recycled frame is skipped because drawing it would throw; the null source rect
            // scales the whole bitmap to the view bounds.
            canvas.drawBitmap(imageBorder, null, new Rect(0, 0, width, height), framePaint);
        }

        if (showBorder) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // The stroke is centred on its path, so insetting the rectangle by half the width
            // keeps the whole stroke inside the view: with width 5 the rect runs from 2.5 to width
            // - 2.5, and at the left edge the stroke covers 0 to 5.
            float half = borderWidth / 2f;
            rect.set(half, half, width - half, height - half);
            // Circle mode caps the corner at half the shorter side, e.g. a 100 x 80 view with
            // cornerRadius 1000 gets 40, a capsule; otherwise the border follows the fillet
            // radius, or stays square.
            float corner = circleBorder ? Math.min(circleRadius, Math.min(width, height) / 2f)
                    : (fillet ? radius : 0);
            canvas.drawRoundRect(rect, corner, corner, borderPaint);
        }
    }
}
