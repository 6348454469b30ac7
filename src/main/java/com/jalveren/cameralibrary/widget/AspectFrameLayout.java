/*
 * Replaces the given size with the largest width x height of the set ratio that fits, and measures
 * the children with those as exact specs; the start value -1, or any non-positive ratio, leaves
 * measuring to FrameLayout.
 */
package com.jalveren.cameralibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that keeps a width / height ratio, as large as the space it is given allows.
 */
public class AspectFrameLayout extends FrameLayout {

    private double aspectRatio = -1;

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param ratio width / height, e.g. 0.75 for a 3:4 portrait frame
     */
    public void setAspectRatio(double ratio) {
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            // The size is taken as a limit whatever the spec mode; a zero size, as an unspecified
            // spec may give, skips fitting.
            if (width > 0 && height > 0) {
                // Width first; if that is too tall, height first.
                int fittedHeight = (int) Math.round(width / aspectRatio);
                // With ratio 0.75: 1080 x 1920 gives height 1440, which fits, so 1080 x 1440; 1080
                // x 1200 does not, so width becomes 900 for 900 x 1200.
                if (fittedHeight <= height) {
                    height = fittedHeight;
                } else {
                    width = (int) Math.round(height * aspectRatio);
                }
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
