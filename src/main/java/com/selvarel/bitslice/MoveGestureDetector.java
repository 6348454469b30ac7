/*
 * Tracks the average position of all pointers between the stored previous event and each new
 * event, and reports the movement to a listener. updateState computes both focus points and the
 * per-event delta, and adds that delta to a running total. handleAction seeds the previous event
 * on the first touch, and handleEvent either ends the gesture or refreshes the state on each move.
 * The listener's return value from onMoveBegin decides whether the previous event is advanced;
 * when it is not, later deltas are measured from the older event.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Move gesture detector.
 */
public class MoveGestureDetector extends BaseGestureDetector {
    /**
     * Zero delta, used when the pointer count changed between events.
     */
    private static final PointF ZERO_POINT = new PointF();

    /**
     * Gesture Listener.
     */
    private final OnMoveGestureListener listener;
    /**
     * Focus of the newest event and of prevEvent, as set by the last updateState.
     */
    private PointF currentFocus;
    private PointF previousFocus;

    /**
     * Running sum of every delta applied by updateState.
     */
    private PointF focusDelta = new PointF();

    /**
     * May be the shared ZERO_POINT instance, so callers must not change the point they get.
     */
    private PointF delta = new PointF();

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Move gesture listener interface.
     */
    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);

        boolean onMoveBegin(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    /**
     * Simple on move gesture listener.
     */
    public static class SimpleOnMoveGestureListener implements
            OnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return true;
        }

        public boolean onMoveBegin(MoveGestureDetector detector) {
            return false;
        }

        public void onMoveEnd(MoveGestureDetector detector) {
        }
    }

    @Override
    protected void handleAction(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                reset();

                // The previous event is a copy of this one, so the first updateState sees a zero
                // delta.
                prevEvent = MotionEvent.obtain(event);
                timeDelta = 0;

                updateState(event);
                break;
            case MotionEvent.ACTION_MOVE:
                gestureInProgress = listener.onMove(this);
                break;
        }
    }

    /**
     * UP or CANCEL notifies the end and resets. MOVE refreshes the state and may advance
     * prevEvent.
     */
    @Override
    protected void handleEvent(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onMoveEnd(this);
                reset();
                break;

            case MotionEvent.ACTION_MOVE: {
                updateState(event);

                // Skips events whose pressure fell to 67% or less of the previous one, e.g. 0.5
                // after 1.0 gives 0.5 and is skipped.
                boolean update = !(currPressure / prevPressure <= 0.67f);
                if (update) {
                    boolean updatePrevious = listener.onMoveBegin(this);

                    // Advancing prevEvent makes the next delta relative to this event. Otherwise
                    // deltas keep being measured from the older event.
                    if (updatePrevious) {
                        if (prevEvent != null) {
                            prevEvent.recycle();
                        }
                        prevEvent = MotionEvent.obtain(event);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void updateState(MotionEvent event) {
        // Without both events there is nothing to compare, so the state is left as it was.
        if( event == null || prevEvent == null ) {
            return;
        }
        super.updateState(event);

        MotionEvent prev = prevEvent;

        currentFocus = computeFocus(event);
        previousFocus = computeFocus(prev);

        // When fingers are added or lifted the average jumps, so that step counts as no movement.
        boolean resetDelta = (prev.getPointerCount() != event.getPointerCount());
        delta = resetDelta ? ZERO_POINT : new PointF(currentFocus.x - previousFocus.x, currentFocus.y - previousFocus.y);

        focusDelta.x += delta.x;
        focusDelta.y += delta.y;

    }

    /**
     * Average position of all pointers of the event.
     */
    private PointF computeFocus(MotionEvent event) {
        if (event == null)
            return new PointF(0f, 0f);

        int fingerCount = event.getPointerCount();
        float sumX = 0f;
        float sumY = 0f;
        for (int i = 0; i < fingerCount; i++) {
            sumX += event.getX(i);
            sumY += event.getY(i);
        }

        // E.g. pointers at (100,200) and (300,400) give (200,300).
        return new PointF(sumX / fingerCount, sumY / fingerCount);
    }

    public float getFocusDeltaX() {
        return focusDelta.x;
    }

    public float getFocusDeltaY() {
        return focusDelta.y;
    }

    public PointF getDelta() {
        return delta;
    }

}
