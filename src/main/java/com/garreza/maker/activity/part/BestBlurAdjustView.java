/*
 * A bottom panel with a blur SeekBar and a confirm button. The constructors store the starting
 * progress and the panel height before inflating, because initView applies both to the inflated
 * views. BlurAdjustListener receives the new value only when a drag ends, and receives onConfirm
 * when the OK image is tapped.
 */
package com.garreza.maker.activity.part;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;


public class BestBlurAdjustView extends RelativeLayout {
    private Context context;
    SeekBar seekBar;

    /**
     * Starting SeekBar value, replaced by the constructor argument; after a drag it holds the last
     * value reported.
     */
    int progress = 20;
    int height = 0;

    BlurAdjustListener listener;

    public BestBlurAdjustView(Context context, int progress, int height) {
        super(context);
        this.context = context;
        this.progress = progress;
        this.height = height;
        initView(context);
    }

    public BestBlurAdjustView(Context context, AttributeSet attrs, int progress, int height) {
        super(context, attrs);
        this.context = context;
        this.progress = progress;
        this.height = height;
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_blur_adjust, this,
                true);

        RelativeLayout root = (RelativeLayout)findViewById(R.id.root_blur_adjust);
        RelativeLayout.LayoutParams lp = (LayoutParams) root.getLayoutParams();
        // The height is written into the root's existing params object, which is read at its next
        // layout.
        lp.height = height;
        // An empty click listener makes the root clickable, so taps on the panel are consumed
        // instead of reaching the views beneath it.
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        findViewById(R.id.img_common_ok).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        seekBar = (SeekBar) findViewById(R.id.blurSeekBar);
        seekBar.setProgress(progress);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (listener != null) {
                    progress = BestBlurAdjustView.this.seekBar.getProgress();
                    listener.onBlurChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });
    }

    public void setOnBlurAdjustViewListener(BlurAdjustListener listener) {
        this.listener = listener;
    }

    public interface BlurAdjustListener {

        public void onBlurChanged(int progress);

        public void onConfirm();
    }


}
