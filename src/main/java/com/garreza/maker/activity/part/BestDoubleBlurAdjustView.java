/*
 * Shows a panel with a blur-level SeekBar and an OK button, at a height chosen by the caller, and
 * reports to one DoubleBlurAdjustListener. Both constructors store the starting level and the
 * height before they call initView, because initView reads those fields to size the root layout
 * and to set the bar's first position. The level is reported only when the user lets go of the
 * bar, not while dragging. The OK button triggers onConfirm.
 */
package com.garreza.maker.activity.part;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;


/**
 * Custom view widget for double blur intensity adjustment.
 */
public class BestDoubleBlurAdjustView extends RelativeLayout {

    /**
     * Null until setOnDoubleBlurAdjustViewListener is called, and every callback checks for that.
     */
    DoubleBlurAdjustListener listener;

    /**
     * Listener interface for double blur adjustment events.
     */
    public interface DoubleBlurAdjustListener {
        void onBlurChanged(int level);
        void onConfirm();
    }

    SeekBar seekBar;
    /**
     * The default of 20 is always overwritten by the constructor argument.
     */
    int blurLevel = 20;
    /**
     * Written straight into the root layout's height, so it is in pixels, or one of the negative
     * LayoutParams constants.
     */
    int viewHeight = 0;
    private Context context;

    /**
     * Constructor for the widget view.
     */
    public BestDoubleBlurAdjustView(Context context, int blurLevel, int viewHeight) {
        super(context);
        this.context = context;
        this.blurLevel = blurLevel;
        this.viewHeight = viewHeight;
        initView(context);
    }

    public BestDoubleBlurAdjustView(Context context, AttributeSet attrs, int blurLevel, int viewHeight) {
        super(context, attrs);
        this.context = context;
        this.blurLevel = blurLevel;
        this.viewHeight = viewHeight;
        initView(context);
    }

    /**
     * Initialize double blur adjustment components.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_doubule_blur_adjust, this, true);

        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root_doubleblur_adjust);
        // The height is changed on the existing params object. The cast to
        // RelativeLayout.LayoutParams depends on the root sitting directly inside a
        // RelativeLayout, such as this view.
        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        ((LayoutParams) params).height = viewHeight;
        // The empty listener makes the root clickable, so it consumes taps and keeps them from
        // reaching views underneath the panel.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.img_common_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BestDoubleBlurAdjustView.this.listener != null) {
                    BestDoubleBlurAdjustView.this.listener.onConfirm();
                }
            }
        });
        seekBar = (SeekBar) findViewById(R.id.blurSeekBar);
        // SeekBar clamps this value to the range defined in the layout.
        seekBar.setProgress(this.blurLevel);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // blurLevel is refreshed only inside this check, so it keeps the constructor value
                // while no listener is set.
                if (BestDoubleBlurAdjustView.this.listener != null) {
                    BestDoubleBlurAdjustView.this.blurLevel = BestDoubleBlurAdjustView.this.seekBar.getProgress();
                    BestDoubleBlurAdjustView.this.listener.onBlurChanged(BestDoubleBlurAdjustView.this.blurLevel);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }

    /**
     * Sets the listener for double blur adjustment events.
     */
    public void setOnDoubleBlurAdjustViewListener(DoubleBlurAdjustListener listener) {
        this.listener = listener;
    }
}
