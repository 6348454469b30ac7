/*
 * Shows a panel with a mosaic-size SeekBar and an OK button, at a caller-chosen height, and
 * reports to one MosaicAdjustListener. Both constructors store the starting size and the height
 * before they call initView, because initView uses them to size the root layout and to set the
 * bar's first position. The size is stored and reported only when the user lets go of the bar. The
 * OK button triggers onConfirm.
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
 * Custom view widget for mosaic size adjustment.
 */
public class BestMosaicAdjustView extends RelativeLayout {
    private float scale = 0.1F;
    /**
     * Null until setOnMosaicAdjustViewListener is called, and both callbacks check for that.
     */
    MosaicAdjustListener listener;

    /**
     * Listener interface for mosaic adjustment events.
     */
    public interface MosaicAdjustListener {
        void onSizeChanged(int size);
        void onConfirm();
    }

    SeekBar seekBar;
    /**
     * The default of 2 is always overwritten by the constructor argument.
     */
    int mosaicSize = 2;
    /**
     * Written straight into the root layout's height, so it is in pixels or a LayoutParams
     * constant.
     */
    int viewHeight = 0;
    private Context context;

    /**
     * Constructor for the widget view.
     */
    public BestMosaicAdjustView(Context context, int mosaicSize, int viewHeight) {
        super(context);
        this.context = context;
        this.mosaicSize = mosaicSize;
        this.viewHeight = viewHeight;
        this.initView(context);
    }

    public BestMosaicAdjustView(Context context, AttributeSet attrs, int mosaicSize, int viewHeight) {
        super(context, attrs);
        this.context = context;
        this.mosaicSize = mosaicSize;
        this.viewHeight = viewHeight;
        this.initView(context);
    }

    /**
     * Initialize mosaic size and adjust layout components.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_mosaic_adjust, this, true);
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root_mosaic_adjust);
        // The cast to RelativeLayout.LayoutParams depends on the root sitting directly inside a
        // RelativeLayout, such as this view.
        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        ((LayoutParams) params).height = this.viewHeight;
        // The empty listener makes the root clickable, so it consumes taps and keeps them from
        // reaching views underneath the panel.
        rootLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            }
        });

        findViewById(R.id.img_common_ok).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (BestMosaicAdjustView.this.listener != null) {
                    BestMosaicAdjustView.this.listener.onConfirm();
                }
            }
        });
        this.seekBar = (SeekBar) findViewById(R.id.mosaicSeekBar);
        // SeekBar clamps this value to the range defined in the layout.
        this.seekBar.setProgress(this.mosaicSize);
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stored whether or not a listener is set, so mosaicSize always matches the last
                // released position.
                BestMosaicAdjustView.this.mosaicSize = seekBar.getProgress();
                if (BestMosaicAdjustView.this.listener != null) {
                    BestMosaicAdjustView.this.listener.onSizeChanged(BestMosaicAdjustView.this.mosaicSize);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }

    /**
     * Sets the listener for mosaic adjustment events.
     */
    public void setOnMosaicAdjustViewListener(MosaicAdjustListener listener) {
        this.listener = listener;
    }
}
