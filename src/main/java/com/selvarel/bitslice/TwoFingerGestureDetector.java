package com.selvarel.bitslice;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class TwoFingerGestureDetector extends BaseGestureDetector {

	protected float prevVectorX;
	protected float prevVectorY;
	protected float currVectorX;
	protected float currVectorY;

	private float cachedCurrentSpan;
	private float cachedPreviousSpan;

	private final float edgeSlop;
	private float maxX;
	private float maxY;

	public TwoFingerGestureDetector( Context context ) {
		super(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		edgeSlop = config.getScaledEdgeSlop();
	}

	@Override
	protected void updateState( MotionEvent event ) {
		// Both events must hold at least two pointers; indices 0 and 1 are read from each.
		super.updateState(event);

		MotionEvent prev = prevEvent;

		// -1 marks a span as stale. A real span is a square root and never negative, so the marker
		// can't collide.
		cachedCurrentSpan = -1;
		cachedPreviousSpan = -1;

		float px0 = prev.getX(0);
		float py0 = prev.getY(0);
		float px1 = prev.getX(1);
		float py1 = prev.getY(1);
		float pvx = px1 - px0;
		float pvy = py1 - py0;
		prevVectorX = pvx;
		prevVectorY = pvy;

		float cx0 = event.getX(0);
		float cy0 = event.getY(0);
		float cx1 = event.getX(1);
		float cy1 = event.getY(1);
		float cvx = cx1 - cx0;
		float cvy = cy1 - cy0;
		currVectorX = cvx;
		currVectorY = cvy;

	}

	/**
	 * Return the current distance between the two pointers forming the
	 * gesture in progress.
	 * 
	 * @return Distance between pointers in pixels.
	 */
	public float getCurrentSpan() {
		// Computed lazily from the vector. For example, (3,4) gives a span of 5.
		if( cachedCurrentSpan == -1 ) {
			final float cvx = currVectorX;
			final float cvy = currVectorY;
			cachedCurrentSpan = (float) Math.sqrt(cvx * cvx + cvy * cvy);
		}
		return cachedCurrentSpan;
	}

	/**
	 * Return the previous distance between the two pointers forming the
	 * gesture in progress.
	 * 
	 * @return Previous distance between pointers in pixels.
	 */
	public float getPreviousSpan() {
		if( cachedPreviousSpan == -1 ) {
			final float pvx = prevVectorX;
			final float pvy = prevVectorY;
			cachedPreviousSpan = (float) Math.sqrt(pvx * pvx + pvy * pvy);
		}
		return cachedPreviousSpan;
	}

	protected abstract void handleAction( int action, MotionEvent event );

	protected abstract void handleEvent( int action, MotionEvent event );

	/**
	 * X of the given pointer, shifted by the offset between the event's local
	 * and raw coordinates; 0 if there is no such pointer.
	 */
	protected static float getCorrectedX( MotionEvent event, int pointerId ) {
		// The offset between local and raw coordinates of the primary pointer is applied to the
		// chosen pointer. pointerId is compared with the pointer count, so it works as an index.
		float offsetx = event.getRawX() - event.getX();
		if( pointerId < event.getPointerCount() ) {
			return event.getX(pointerId) + offsetx;
		} else {
			return 0;
		}
	}

	/**
	 * Y of the given pointer, shifted by the offset between the event's local
	 * and raw coordinates; 0 if there is no such pointer.
	 */
	protected static float getCorrectedY( MotionEvent event, int pointerId ) {
		float offsetY = event.getRawY() - event.getY();
		if( pointerId < event.getPointerCount() ) {
			return event.getY(pointerId) + offsetY;
		} else {
			return 0;
		}
	}

	/**
	 * The first pointer's raw position and the second pointer's corrected position are each
	 * tested. Either one outside the inner rectangle counts as near the edge.
	 */
	protected boolean isNearEdge( MotionEvent event ) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Recomputed per call from current display metrics. A width of 1080 with a slop of 24
		// gives maxX 1056.
		maxX = metrics.widthPixels - edgeSlop;
		maxY = metrics.heightPixels - edgeSlop;
		final float x0 = edgeSlop;
		final float y0 = edgeSlop;
		final float x1 = maxX;
		final float y1 = maxY;

		final float rawX = event.getRawX();
		final float rawY = event.getRawY();

		int rawSum = 0;
		if( rawX < x0 || rawY < y0 || rawX > x1 || rawY > y1 ) {
			rawSum = 1;
		}

		final float correctedX = getCorrectedX(event, 1);
		final float correctedY = getCorrectedY(event, 1);
		int correctedSum = 0;
		if( correctedX < x0 || correctedY < y0 || correctedX > x1 || correctedY > y1 ) {
			correctedSum = 1;
		}

		if( rawSum != 0 && correctedSum != 0 ) {
			return true;
		} else if( rawSum != 0 ) {
			return true;
		} else if( correctedSum != 0 ) {
			return true;
		} else {
			return false;
		}
	}

}
