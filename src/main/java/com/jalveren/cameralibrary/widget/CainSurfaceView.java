/*
 * Feeds every touch to a GestureDetector whose callbacks sort the gesture: a confirmed single tap
 * places the focus ring and calls onSingleTap, a double tap calls onDoubleTap, and a fling becomes
 * a swipe through onSwipe. The ring stays until clearFocusIndicator schedules hideRing, which
 * clears it FOCUS_RING_MS later; a new tap cancels a pending hide. Both listeners are optional and
 * read at event time.
 */
package com.jalveren.cameralibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewConfiguration;

/**
 * The camera preview surface. It turns gestures into swipes (left, right, up, down), single taps
 * and double taps, and draws a focus ring where a single tap landed.
 */
public class CainSurfaceView extends SurfaceView {

    /** How long the focus ring stays once the focus request went out. */
    private static final long FOCUS_RING_MS = 600L;

    private final GestureDetector gestureDetector;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float ringRadius;
    private final int minSwipeDistance;
    private SwipeListener swipeListener;
    private TouchListener touchListener;
    private boolean ringShown;
    private float ringX;
    private float ringY;
    private final Runnable hideRing = new Runnable() {
        @Override
        public void run() {
            ringShown = false;
            invalidate();
        }
    };

    public interface SwipeListener {
        void onSwipeLeft();

        void onSwipeRight();

        /**
         * @param startInLeft whether the swipe began in the left half
         */
        void onSwipeUp(boolean startInLeft, float distanceInPx);

        void onSwipeDown(boolean startInLeft, float distanceInPx);
    }

    public interface TouchListener {
        void onSingleTap(float x, float y);

        void onDoubleTap(float x, float y);
    }

    public CainSurfaceView(Context context) {
        super(context);
        // Without this the ring in onDraw is never drawn.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        ringRadius = 36f * density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2f * density);
        ringPaint.setColor(Color.WHITE);
        // Four times the platform touch slop, e.g. 96 px for a slop of 24 px; shorter flings are
        // not swipes.
        minSwipeDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true, so the view keeps
                // getting the gesture's later events.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                ringX = e.getX();
                ringY = e.getY();
                ringShown = true;
                // A hide queued for an earlier tap would otherwise clear this ring early.
                removeCallbacks(hideRing);
                invalidate();
                if (touchListener != null) {
                    touchListener.onSingleTap(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (touchListener != null) {
                    touchListener.onDoubleTap(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The first event can be null, and such flings are not treated as swipes.
                return e1 != null && onSwipe(e1, e2);
            }
        });
    }

    private boolean onSwipe(MotionEvent start, MotionEvent end) {
        if (swipeListener == null) {
            return false;
        }
        float dx = end.getX() - start.getX();
        float dy = end.getY() - start.getY();
        // The larger movement picks the axis, ties going horizontal, and that distance must still
        // reach minSwipeDistance. E.g. dx -30 and dy -150 with a limit of 96: vertical, and the
        // upward 150 calls onSwipeUp with 150.
        if (Math.abs(dx) >= Math.abs(dy)) {
            if (Math.abs(dx) < minSwipeDistance) {
                return false;
            }
            if (dx < 0) {
                swipeListener.onSwipeLeft();
            } else {
                swipeListener.onSwipeRight();
            }
        } else {
            if (Math.abs(dy) < minSwipeDistance) {
                return false;
            }
            // The halves are split at the view's centre line; the distance passed on is always
            // positive.
            boolean startInLeft = start.getX() < getWidth() / 2f;
            if (dy < 0) {
                swipeListener.onSwipeUp(startInLeft, -dy);
            } else {
                swipeListener.onSwipeDown(startInLeft, dy);
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector does not consume go to SurfaceView's own handling.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ringShown) {
            canvas.drawCircle(ringX, ringY, ringRadius, ringPaint);
        }
    }

    /**
     * Takes the focus ring away shortly, once the focus request has been sent.
     */
    public void clearFocusIndicator() {
        removeCallbacks(hideRing);
        // Any earlier hide is dropped, so the ring goes exactly FOCUS_RING_MS after the latest
        // call.
        postDelayed(hideRing, FOCUS_RING_MS);
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }
}
