/*
 * Inflates its layout, then uses bindSeekBar to tie each slider to its ADJUST_* index, and ties
 * close and confirm to onAdjustConfirm with false and true. The value setters move a slider from
 * code, and that change reaches the listener by the same path as a drag does.
 */
package com.garreza.maker.collage;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

/**
 * Adjust panel of the template collage: sliders for the outer border (index 1), the inner border
 * (2), the corner radius in dp (3) and the rotation (4, 0..30 centred on 15), with close and
 * confirm buttons. Every slider move and button tap goes to the AdjustListener.
 */
public class ViewTemplateAdjust extends RelativeLayout {

    /**
     * Receives the ADJUST_* index with the slider's new progress, and the close or confirm result.
     */
    public interface AdjustListener {
        void onAdjustChanged(int adjustIndex, int value);

        void onAdjustConfirm(boolean confirm);
    }

    public static final int ADJUST_OUTER = 1;
    public static final int ADJUST_INNER = 2;
    public static final int ADJUST_CORNER = 3;
    public static final int ADJUST_ROTATION = 4;

    /**
     * Public and read at each event, so it may be set or swapped at any time after construction;
     * events that arrive with no listener are dropped.
     */
    public AdjustListener listener;
    private final SeekBar outerSeekBar;
    private final SeekBar innerSeekBar;
    private final SeekBar cornerSeekBar;
    private final SeekBar rotationSeekBar;

    public ViewTemplateAdjust(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pc_collage_view_template_adjust_pro, this, true);
        outerSeekBar = bindSeekBar(R.id.seek_outer, ADJUST_OUTER);
        innerSeekBar = bindSeekBar(R.id.seek_inner, ADJUST_INNER);
        cornerSeekBar = bindSeekBar(R.id.seek_corner, ADJUST_CORNER);
        rotationSeekBar = bindSeekBar(R.id.seek_rotation, ADJUST_ROTATION);
        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdjustConfirm(false);
                }
            }
        });
        findViewById(R.id.iv_true).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdjustConfirm(true);
                }
            }
        });
    }

    /**
     * Every change of the slider is reported once a listener is set.
     */
    private SeekBar bindSeekBar(int id, final int adjustIndex) {
        // The adjustIndex captured by this slider's own listener tags every later change of that
        // slider.
        SeekBar seekBar = (SeekBar) findViewById(id);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // fromUser is not checked, so when setOuterValue or another setter changes the
                    // progress, that change is reported too, with the same index.
                    listener.onAdjustChanged(adjustIndex, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return seekBar;
    }

    /**
     * For example, setOuterValue(12) moves the outer slider to 12, clamped to the slider's max,
     * and if the progress changed it sends onAdjustChanged(1, 12).
     */
    public void setOuterValue(int value) {
        outerSeekBar.setProgress(value);
    }

    public void setInnerValue(int value) {
        innerSeekBar.setProgress(value);
    }

    public void setCornerValue(int value) {
        cornerSeekBar.setProgress(value);
    }

    public void setRotationValue(int value) {
        rotationSeekBar.setProgress(value);
    }
}
