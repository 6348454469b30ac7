/*
 * Stands a horizontal SeekBar upright by swapping width and height wherever the superclass
 * measures or sizes itself, and by rotating the canvas before it draws. Touches are mapped by hand
 * from the vertical finger position to a progress value. The start and stop tracking calls go to
 * the listener kept in changeListener. setProgress re-runs the sized layout so the thumb follows
 * the new value.
 */
package com.jalveren.cameralibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A SeekBar standing upright: the bottom is 0, the top is the maximum.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    /**
     * Kept here so onTouchEvent can send the start and stop tracking calls itself. The override
     * below stores it and also hands it to the superclass.
     */
    private OnSeekBarChangeListener changeListener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        changeListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The bar is laid out sideways, so its width is the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with the specs swapped makes the horizontal bar size its length against the
        // available height. The measured result is then swapped back into view coordinates.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating counterclockwise alone would put the bar's start above the view. Shifting by
        // the view height then moves it to the bottom edge, so progress 0 is at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The thumb is placed for the sideways size; lay it out again.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the touch is not consumed and progress never changes.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this);
                }
                setPressed(true);
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
                trackTouch(event);
                setPressed(false);
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                return true;
            // Cancel does not move the thumb; progress stays where the last move left it.
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return false;
        }
    }

    private void trackTouch(MotionEvent event) {
        int height = getHeight();
        // Before layout the height is 0; returning here avoids dividing by it.
        if (height <= 0) {
            return;
        }
        // This is the distance from the bottom edge, clamped to 0..height so a finger dragged past
        // either end pins the bar. Example: with height 400 and max 100, y 100 gives 300 and
        // progress round(100*300/400) = 75. y -20 gives progress 100, and y 450 gives 0.
        float fromBottom = Math.max(0f, Math.min(height, height - event.getY()));
        setProgress(Math.round(getMax() * fromBottom / height));
    }
}
