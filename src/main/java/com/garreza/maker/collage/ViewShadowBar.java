/*
 * Shows two seek bars that adjust a shadow and forwards their changes to one
 * OnShadowChangeListener as a mode and a progress value: mode 1 for the color bar and mode 2 for
 * the strength bar. Both bars share one tracking flag, set by the first touch on either bar.
 * colorValue and shadowValue hold the last reported or set positions, and reset and the setters
 * move the bars in code.
 */
package com.garreza.maker.collage;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;


public class ViewShadowBar extends RelativeLayout {

    public interface OnShadowChangeListener {
        void onShadowChanged(int mode, int value);
    }

    static String TAG = "ViewShadowBarView";
    int colorType = 1;

    int colorValue = 0;
    /**
     * The default of 10 matches what reset restores.
     */
    int shadowValue = 10;

    private View resizeLayout;
    private SeekBar colorSeekBar;
    private SeekBar valueSeekBar;

    public OnShadowChangeListener listener;
    /**
     * Set true on the first touch of either bar and never cleared, since onStopTrackingTouch is
     * empty; after that, setProgress calls from reset and the setters also reach the listener as
     * mode 1 or 2.
     */
    private boolean tracking = false;

    public ViewShadowBar(Context context) {
        super(context);
        initView(context);
    }

    public ViewShadowBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pc_collage_view_shadow_bar_pro, this, true);

        resizeLayout = findViewById(R.id.layout_resize);
        // Setting a click listener makes this layout clickable, so taps on it are consumed and
        // only logged.
        resizeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v(TAG, "resize_function_layout");
            }
        });

        this.colorSeekBar = (SeekBar) this.findViewById(R.id.seekbarcolor);
        this.colorSeekBar.setOnSeekBarChangeListener(new ShadowSeekListener());

        this.valueSeekBar = (SeekBar) this.findViewById(R.id.seekbarvalue);
        this.valueSeekBar.setOnSeekBarChangeListener(new ShadowSeekListener());
    }

    public void reset() {
        colorValue = 0;
        colorSeekBar.setProgress(0);
        shadowValue = 10;
        valueSeekBar.setProgress(shadowValue);
    }

    public void setShadowColorValue(int value) {
        colorValue = value;
        colorSeekBar.setProgress(colorValue);
    }

    public void setShadowValue(int value) {
        shadowValue = value;
        valueSeekBar.setProgress(shadowValue);
    }

    /**
     * Only the strength bar is enabled or disabled; the color bar stays usable.
     */
    public void setEnable(Boolean enable) {
        valueSeekBar.setEnabled(enable);
    }

    public void setOnSeekBarChangeListener(OnShadowChangeListener listener) {
        this.listener = listener;
    }

    class ShadowSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only report changes once the user has started dragging a bar
            if (listener != null && tracking) {
                if (seekBar == colorSeekBar) {
                    // The listener is called before the field changes, so reading colorValue
                    // inside the callback still gives the previous value.
                    listener.onShadowChanged(1, progress);
                    colorValue = progress;
                } else if (seekBar == valueSeekBar) {
                    listener.onShadowChanged(2, progress);
                    shadowValue = progress;
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
