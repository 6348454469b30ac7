/*
 * Adds a brush mode to ImageViewTouch, switched by setLockTouch. With the lock off every touch
 * goes to the zoomable view. With it on, a one-finger gesture becomes a stroke tracked in
 * dragging, downPoint and touchX/touchY, reported to the listener and drawn as a circle in onDraw;
 * any event with two or more pointers cancels the stroke and goes to zoom and pan.
 * setImageBitmapWithStatKeep swaps the picture without moving the view.
 */
package com.garreza.maker.slimbody;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Zoomable photo view of the slim-body tool. While touch is locked, one finger draws brush
 * strokes (reported to the OnSingleDragListener, with a brush circle drawn under the finger) and
 * two fingers still zoom and pan.
 */
public class SlimFaceView extends ImageViewTouch {

    /**
     * Brush stroke events. onDragStart reports a finished stroke: from the point the finger went
     * down (start) to where it was lifted (event). A finger lifted within the touch slop of where
     * it went down makes no stroke.
     */
    public interface OnSingleDragListener {
        void onDragStart(Point start, MotionEvent event);

        void onDragMove(MotionEvent event);

        void onDragEnd(MotionEvent event);

        void onDragCancel(MotionEvent event);
    }

    private OnSingleDragListener dragListener;
    private boolean lockTouch;
    /**
     * True from ACTION_DOWN until the stroke ends or is cancelled; onDraw shows the brush circle
     * only while it is set.
     */
    private boolean dragging;
    private final Point downPoint = new Point();
    private float touchX;
    private float touchY;
    private int radius;
    private final int touchSlop;
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlimFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform's touch slop for this screen, the distance under which a lift counts as a
        // tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeWidth(3f);
        brushPaint.setColor(Color.WHITE);
    }

    public void setOnSingleDragListener(OnSingleDragListener listener) {
        this.dragListener = listener;
    }

    public void setLockTouch(boolean lockTouch) {
        this.lockTouch = lockTouch;
    }

    /**
     * Radius in pixels of the brush circle drawn under the finger.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * Shows the bitmap with the current zoom and pan kept.
     */
    public void setImageBitmapWithStatKeep(Bitmap bitmap) {
        // A copy of the current display matrix is given as the new bitmap's matrix, so it appears
        // at the same zoom and pan; ZOOM_INVALID is passed for both zoom limits.
        Matrix keep = new Matrix(getDisplayMatrix());
        setImageBitmap(bitmap, keep, ZOOM_INVALID, ZOOM_INVALID);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!lockTouch) {
            return super.onTouchEvent(event);
        }
        if (event.getPointerCount() > 1) {
            // A second finger turns the stroke into a zoom.
            if (dragging) {
                dragging = false;
                invalidate();
                if (dragListener != null) {
                    dragListener.onDragCancel(event);
                }
            }
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // Kept until the lift, where the distance from it decides whether a stroke
                // happened; truncated to whole pixels.
                downPoint.set((int) event.getX(), (int) event.getY());
                touchX = event.getX();
                touchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return super.onTouchEvent(event);
                }
                touchX = event.getX();
                touchY = event.getY();
                invalidate();
                if (dragListener != null) {
                    dragListener.onDragMove(event);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    return super.onTouchEvent(event);
                }
                dragging = false;
                invalidate();
                if (dragListener != null) {
                    // With a slop of 16 px, lifting 10 px from the down point is a tap and gives
                    // only onDragEnd; lifting 30 px away gives onDragStart, then onDragEnd.
                    if (Math.hypot(event.getX() - downPoint.x, event.getY() - downPoint.y) > touchSlop) {
                        // A copy, so the listener can keep it while downPoint is reused by the
                        // next stroke.
                        dragListener.onDragStart(new Point(downPoint), event);
                    }
                    dragListener.onDragEnd(event);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel during a stroke reports onDragCancel once; the event is consumed either
                // way.
                if (dragging) {
                    dragging = false;
                    invalidate();
                    if (dragListener != null) {
                        dragListener.onDragCancel(event);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of 0 or less, the state before setRadius, draws no circle.
        if (dragging && radius > 0) {
            canvas.drawCircle(touchX, touchY, radius, brushPaint);
        }
    }
}
