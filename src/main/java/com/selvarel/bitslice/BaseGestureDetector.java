/*
 * Subclasses set prevEvent, call updateState for each later event and call reset when the gesture
 * ends. updateState refreshes currEvent, timeDelta and the two pressures. currEvent is a copy made
 * with MotionEvent.obtain, and reset recycles both stored events. References to them are therefore
 * not valid after reset.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Base of the move and rotate detectors: keeps the previous event, the pressures of the previous
 * and current events and whether a gesture is in progress, and routes each touch event to
 * handleAction (no gesture yet) or handleEvent (gesture in progress).
 */
public abstract class BaseGestureDetector {

    protected final Context context;
    protected boolean gestureInProgress;

    protected MotionEvent prevEvent;
    protected MotionEvent currEvent;

    protected float currPressure;
    protected float prevPressure;
    protected long timeDelta;

    public BaseGestureDetector(Context context) {
        this.context = context;
    }

    /**
     * Feeds one touch event to the detector. Always returns true so the caller keeps receiving the
     * rest of the gesture.
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer-index bits, so extra fingers arrive as ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (!gestureInProgress) {
            handleAction(action, event);
        } else {
            handleEvent(action, event);
        }
        return true;
    }

    protected abstract void handleAction(int action, MotionEvent event);

    protected abstract void handleEvent(int action, MotionEvent event);

    /**
     * Records event as the current event and takes the time and pressure changes from prevEvent.
     */
    protected void updateState(MotionEvent event) {
        // prevEvent must be non-null here; it is read for the deltas but not replaced.
        final MotionEvent prev = prevEvent;

        if (currEvent != null) {
            // The old copy is recycled before the new one is obtained, so each pooled event is
            // returned.
            currEvent.recycle();
            currEvent = null;
        }
        currEvent = MotionEvent.obtain(event);

        // For example, events at 1040 ms and 1000 ms give a timeDelta of 40.
        timeDelta = event.getEventTime() - prev.getEventTime();
        // Pressure is read at the action's pointer index, which is 0 for plain moves.
        currPressure = event.getPressure(event.getActionIndex());
        prevPressure = prev.getPressure(prev.getActionIndex());
    }

    /**
     * Drops both kept events and ends any gesture.
     */
    protected void reset() {
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }
        gestureInProgress = false;
    }
}
