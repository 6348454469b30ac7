/*
 * Cycles the preview aspect ratio on each tap and keeps its icon in step. The current ratio lives
 * in ratioType. A click advances it, redraws the icon through showRatio and then tells the
 * listener. The icons name each ratio as portrait width to height, so RATIO_4_3 shows the 3:4
 * icon.
 */
package com.jalveren.cameralibrary.widget;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.selvarel.bitslice.AspectRatio;

/**
 * A button that steps through the preview ratios 3:4, 1:1 and 9:16, shows the current one and
 * reports each change.
 */
public class RatioImageView extends AppCompatImageView implements View.OnClickListener {

    /**
     * Starts at RATIO_4_3, so a new button shows the 3:4 icon until another ratio is set.
     */
    private AspectRatio ratioType = AspectRatio.RATIO_4_3;
    private RatioChangeListener listener;

    public interface RatioChangeListener {
        void onChanged(AspectRatio aspectRatio);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        showRatio();
    }

    /**
     * Shows ratio without reporting it.
     */
    public void setRatioType(AspectRatio ratio) {
        ratioType = ratio;
        showRatio();
    }

    public void setRatioListener(RatioChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The order is 4:3, then 1:1, then 16:9, then back to 4:3. The default branch also catches
        // any other ratio given to setRatioType and sends it back to 4:3.
        switch (ratioType) {
            case RATIO_4_3:
                ratioType = AspectRatio.RATIO_1_1;
                break;
            case RATIO_1_1:
                ratioType = AspectRatio.Ratio_16_9;
                break;
            default:
                ratioType = AspectRatio.RATIO_4_3;
                break;
        }
        // The icon changes before the listener runs, so a listener that reads the view sees the
        // new state. With no listener set, the change is only shown.
        showRatio();
        if (listener != null) {
            listener.onChanged(ratioType);
        }
    }

    private void showRatio() {
        // Any ratio other than 1:1 and 16:9, RATIO_4_3 included, falls through to the 3:4 icon.
        switch (ratioType) {
            case RATIO_1_1:
                setImageResource(R.drawable.ic_1_1);
                break;
            case Ratio_16_9:
                setImageResource(R.drawable.ic_9_16);
                break;
            default:
                setImageResource(R.drawable.ic_3_4);
                break;
        }
    }
}
