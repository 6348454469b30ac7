/*
 * Detects a two-finger rotation and reports it to a listener. A second finger going down starts
 * tracking, unless a touch lies within the system edge slop of the screen. In that case onRotate
 * is deferred until a later move leaves the edge. Move events refresh the pointer vectors, and
 * getRotationDegrees turns the change in their angle into degrees.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.view.MotionEvent;

public class RotateGestureDetector extends TwoFingerGestureDetector {

	private final OnRotateGestureListener listener;
	/**
	 * True while the gesture began at the screen edge. It suppresses onRotate and onRotateEnd
	 * until a move leaves the edge.
	 */
	private boolean edgeTouched;

	public RotateGestureDetector( Context context, OnRotateGestureListener listener ) {
		super(context);
		this.listener = listener;
	}

	/**
	 * Rotation gesture listener interface.
	 */
	public interface OnRotateGestureListener {
		boolean onRotate( RotateGestureDetector detector );

		boolean onRotateBegin( RotateGestureDetector detector );

		void onRotateEnd( RotateGestureDetector detector );
	}

	/**
	 * Simple on rotation gesture listener.
	 */
	public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {

		public boolean onRotate( RotateGestureDetector detector ) {
			return true;
		}

		public boolean onRotateBegin( RotateGestureDetector detector ) {
			return false;
		}

		public void onRotateEnd( RotateGestureDetector detector ) {
		}
	}

	@Override
	protected void handleAction( int action, MotionEvent event ) {
		switch( action ) {
			case MotionEvent.ACTION_POINTER_DOWN:

				reset();
				prevEvent = MotionEvent.obtain(event);
				timeDelta = 0;

				updateState(event);
				edgeTouched = isNearEdge(event);
				if( edgeTouched ) {
					break;
				}

				gestureInProgress = listener.onRotate(this);
				break;

			// Only an edge-started gesture reacts here. Execution then falls into POINTER_UP,
			// which does nothing more.
			case MotionEvent.ACTION_MOVE:
				if( edgeTouched ) {
					edgeTouched = isNearEdge(event);
					if( !edgeTouched ) {
						gestureInProgress = listener.onRotate(this);
					}
				}
			case MotionEvent.ACTION_POINTER_UP:
				break;
		}
	}

	@Override
	protected void handleEvent( int action, MotionEvent event ) {
		switch( action ) {
			case MotionEvent.ACTION_MOVE: {
				updateState(event);

				// Same pressure filter as the move detector: a ratio of 0.67 or less skips the
				// update.
				boolean update = !(currPressure / prevPressure <= 0.67f);
				if( update ) {
					boolean updatePrevious = listener.onRotateBegin(this);

					// When onRotateBegin returns true, the next angle is measured from this event.
					// Otherwise angles stay relative to the older event.
					if( updatePrevious ) {
						prevEvent.recycle();
						prevEvent = MotionEvent.obtain(event);
					}
				}
				break;
			}

			case MotionEvent.ACTION_CANCEL:
				if( !edgeTouched ) {
					listener.onRotateEnd(this);
				}
				reset();
				break;

			// The vectors are refreshed before onRotateEnd, so the listener sees the final angle.
			case MotionEvent.ACTION_POINTER_UP:
				updateState(event);

				if( !edgeTouched ) {
					listener.onRotateEnd(this);
				}
				reset();
				break;
		}
	}

	@Override
	protected void reset() {
		super.reset();
		edgeTouched = false;
	}

	public float getRotationDegrees() {
		double previousAngle = Math.atan2(this.prevVectorY, this.prevVectorX);
		double currentAngle = Math.atan2(this.currVectorY, this.currVectorX);
		// Previous angle minus current angle, in degrees. E.g. a vector going from (1,0) to (0,1)
		// gives 0 - 90 = -90.
		return (float) ((previousAngle - currentAngle) * 180.0 / Math.PI);
	}
}
