/*
 * A panel for blur strength. A seek bar turns its progress into a ratio of progress/100 and sends
 * it to a BlurStyleListener. The return, close and confirm buttons all send the same onBlurClosed
 * event. The button handlers check for a null listener, but the seek bar callbacks call it
 * directly, so the host should call setOnFreedomBlurStyleListener before the bar can move.
 */
package com.garreza.maker.widget.free;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garreza.maker.view.image.IgnoreRecycleImageView;

public class ViewBgImageBlur extends RelativeLayout {

    private FrameLayout returnLayout;
    private SeekBar blurSeekBar;
    private IgnoreRecycleImageView blurImage;
    private View addImage;
    private BlurStyleListener listener;
    private Context context;
    /**
     * Holds the raw seek bar progress, not the 0-1 ratio. It starts at 20 and changes only when a
     * drag ends.
     */
    int blurRatio = 20;

    public ViewBgImageBlur(Context context) {
        super(context);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.pc_view_free_blur_pro, this, true);
        returnLayout = (FrameLayout) findViewById(R.id.ly_return);
        returnLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewBgImageBlur.this.listener != null) {
                    ViewBgImageBlur.this.listener.onBlurClosed();
                }
            }
        });
        blurSeekBar = (SeekBar) findViewById(R.id.blur_seekbar);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar nonUseSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar nonUseSeekBar) {
                // The ratio is reported only when the finger lifts, not on every step. For
                // example, progress 35 is reported as 0.35f.
                blurRatio = blurSeekBar.getProgress();
                float ratio = blurSeekBar.getProgress() / 100.0f;
                listener.onBlurRatioChanged(ratio);
            }

            @Override
            public void onProgressChanged(SeekBar nonUseSeekBar, int progress, boolean fromUser) {
                // The bar is read again here instead of using the progress argument; both give the
                // same value. Any value other than zero waits for onStopTrackingTouch.
                float ratio = blurSeekBar.getProgress() / 100.0f;
                // A zero ratio is reported immediately
                if (ratio == 0) {
                    listener.onBlurRatioChanged(ratio);
                }
            }

        });
        blurImage = (IgnoreRecycleImageView) findViewById(R.id.img_blur);
        addImage = findViewById(R.id.img_add);

        // Close and confirm send the same onBlurClosed as the return button, so the listener
        // cannot tell these three buttons apart.
        findViewById(R.id.layout_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewBgImageBlur.this.listener != null) {
                    ViewBgImageBlur.this.listener.onBlurClosed();
                }
            }
        });

        findViewById(R.id.ly_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewBgImageBlur.this.listener != null) {
                    ViewBgImageBlur.this.listener.onBlurClosed();
                }
            }
        });

        TextView textView = (TextView) findViewById(R.id.sub_toolbar_title);
        textView.setText(getContext().getString(R.string.common_blur));
    }

    /**
     * Shows the given bitmap in the preview image; the bitmap is not recycled here.
     */
    public void setBlurImage(Bitmap bitmap) {
        blurImage.setImageBitmap(bitmap);
    }

    public void setImgAddVisible(boolean visiblity) {
    }

    /**
     * Takes a raw progress value, not a fraction. If the value changes, setProgress triggers
     * onProgressChanged, so passing 0 sends a ratio of 0 to the listener at once.
     */
    public void setBlurSeekBarRatio(int ratio) {
        blurSeekBar.setProgress(ratio);
    }

    public void setOnFreedomBlurStyleListener(BlurStyleListener listener) {
        this.listener = listener;
    }

    public void release() {
    }

    public interface BlurStyleListener {
        void onBlurClosed();

        /**
         * deepValue runs from 0 up to the bar's maximum divided by 100.
         */
        void onBlurRatioChanged(final float deepValue);

        void onDismiss();
    }

}
