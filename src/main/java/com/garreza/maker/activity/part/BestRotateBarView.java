/*
 * A tool bar for rotating and flipping an image: it inflates its own layout and turns taps and
 * seek-bar moves into integer action codes sent to one RotateActionListener. Two tab buttons only
 * switch which slider panel is visible, while the flip, rotate and fit buttons hide the slider
 * area, send their action and clear the tab highlight. Most button taps are ignored until a
 * listener is set, and the caller should call releaseBitmap when the bar is removed, because the
 * bar owns the fit icon bitmap.
 */
package com.garreza.maker.activity.part;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garreza.maker.view.BestBorderImageView;
import com.selvarel.bitslice.BitmapFileLoader;
import com.selvarel.bitslice.SeekBarTinter;

public class BestRotateBarView extends LinearLayout
        implements View.OnClickListener {
    /**
     * Tab icons that get the selected state for the horizontal and zoom panels; resetSelection
     * clears both before one is marked.
     */
    private BestBorderImageView horizontalView;
    private BestBorderImageView zoomView;
    private ImageView scaleImage;
    private Bitmap fitBitmap;
    private LinearLayout horizontalLayout;
    private LinearLayout zoomLayout;
    private FrameLayout seekBarLayout;

    /**
     * True while the ic_fit_ icon is shown; it starts false because initViews loads ic_fit.
     */
    private boolean fitFlag = false;

    private RotateActionListener listener;

    /**
     * Action codes passed to RotateActionListener.onAction; each button or slider direction maps
     * to one value.
     */
    public static final int SCALE_TOGGLE = 1;
    public static final int ROTATE_LEFT = 2;
    public static final int ROTATE_RIGHT = 3;
    public static final int ZOOM_OUT = 4;
    public static final int ZOOM_IN = 5;
    public static final int FLIP_HORIZONTAL = 6;
    public static final int FLIP_VERTICAL = 7;
    public static final int SEEK2_INCREASE = 8;
    public static final int SEEK2_DECREASE = 9;

    /**
     * Last progress seen by each slider's callback, used to decide the direction of the next
     * change; both start at 0 whatever the bar's own starting value is.
     */
    private int seekBar2Progress = 0;
    private int seekBarProgress = 0;
    private Context context;

    public BestRotateBarView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (listener != null) {
            // The two tab buttons change panels only: the slider area is shown with one of its two
            // panels, and no action is sent.
            if (id == R.id.ll_rotate) {        // 水平
                selectView(horizontalView);
                seekBarLayout.setVisibility(View.VISIBLE);
                zoomLayout.setVisibility(View.GONE);
                horizontalLayout.setVisibility(View.VISIBLE);
            } else if (id == R.id.ll_rotate_zoom) {
                selectView(zoomView);
                seekBarLayout.setVisibility(View.VISIBLE);
                zoomLayout.setVisibility(View.VISIBLE);
                horizontalLayout.setVisibility(View.GONE);
            } else {
                if (id == R.id.ll_rotate_h) {   // 水平
                    seekBarLayout.setVisibility(View.GONE);
                    listener.onAction(FLIP_HORIZONTAL);
                } else if (id == R.id.ll_rotate_v) {   // 垂直
                    seekBarLayout.setVisibility(View.GONE);
                    listener.onAction(FLIP_VERTICAL);
                } else if (id == R.id.ll_rotate_left) {  // 左转
                    seekBarLayout.setVisibility(View.GONE);
                    listener.onAction(ROTATE_LEFT);
                } else if (id == R.id.ll_rotate_right) {  // 右转
                    seekBarLayout.setVisibility(View.GONE);
                    listener.onAction(ROTATE_RIGHT);
                } else if (id == R.id.ll_rotate_scale) {  // 缩放
                    // The image is detached before the old icon is recycled, so the ImageView
                    // never holds a recycled bitmap; each tap swaps between ic_fit and ic_fit_,
                    // starting with ic_fit_ on the first tap.
                    scaleImage.setImageBitmap(null);
                    if (fitBitmap != null && !fitBitmap.isRecycled()) {
                        fitBitmap.recycle();
                        fitBitmap = null;
                    }
                    if (fitFlag) {
                        fitBitmap = BitmapFileLoader.decodeResource(context.getResources(), R.drawable.ic_fit);
                        fitFlag = false;
                    } else {
                        fitBitmap = BitmapFileLoader.decodeResource(context.getResources(), R.drawable.ic_fit_);
                        fitFlag = true;
                    }
                    if (fitBitmap != null && !fitBitmap.isRecycled()) {
                        scaleImage.setImageBitmap(fitBitmap);
                    }
                    seekBarLayout.setVisibility(View.GONE);
                    listener.onAction(SCALE_TOGGLE);
                }
                resetSelection();
            }
        }
    }

    private void resetSelection() {
        ImageView[] views = {horizontalView, zoomView};
        for (ImageView view : views) {
            view.setSelected(false);
        }
    }

    /**
     * Clears both tabs first, so at most one is selected; a view with any other id ends up with
     * nothing selected.
     */
    private void selectView(View view) {
        resetSelection();
        int id = view.getId();
        if (id == R.id.iv_horzontal) {
            view.setSelected(true);
        } else if (id == R.id.iv_zoom) {
            view.setSelected(true);
        }
    }

    /**
     * Sets the single receiver for both action codes and finish events; a new call replaces the
     * previous one.
     */
    public void setOnSizeEditBarViewListener(RotateActionListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_square_rotate, this, true);
        horizontalLayout = (LinearLayout) findViewById(R.id.ll_horzontal);
        zoomLayout = (LinearLayout) findViewById(R.id.ll_zoom);
        seekBarLayout = (FrameLayout) findViewById(R.id.fl_seekBar);

        SeekBar seekBar = (SeekBar) this.findViewById(R.id.seekBar);
        // Set before the change listener is attached, so this initial 90 produces no callback and
        // seekBarProgress stays 0.
        seekBar.setProgress(90);
        SeekBarTinter.tintProgress(context, seekBar);
        TextView valueText = (TextView) this.findViewById(R.id.tv_rotate_);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change is compared with the previous callback value: a higher value sends
                // ZOOM_IN, and an equal or lower one sends ZOOM_OUT; for example the first move
                // from 90 to 91 compares 91 with 0.
                if (progress > seekBarProgress) {
                    listener.onAction(ZOOM_IN);
                } else {
                    listener.onAction(ZOOM_OUT);
                }
                seekBarProgress = progress;
                valueText.setText("" + (progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        SeekBar seekBar2 = (SeekBar) this.findViewById(R.id.seekBar_);
        SeekBarTinter.tintProgress(context, seekBar2);
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same direction rule as the first slider, but with the SEEK2 codes and no text
                // display.
                if (progress > seekBar2Progress) {
                    listener.onAction(SEEK2_INCREASE);
                } else {
                    listener.onAction(SEEK2_DECREASE);
                }
                seekBar2Progress = seekBar.getProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        findViewById(R.id.ll_tool_cancel).setOnClickListener(this::onCancel);
        findViewById(R.id.ll_tool_ok).setOnClickListener(this::onOk);
        ((TextView) findViewById(R.id.tv_tool_title)).setText(getResources().getText(R.string.square_rotate));

        horizontalView = (BestBorderImageView) findViewById(R.id.iv_horzontal);
        zoomView = (BestBorderImageView) findViewById(R.id.iv_zoom);

        scaleImage = (ImageView) findViewById(R.id.img_item_scale);
        // The default icon is loaded here; it is the bitmap that the fit button and releaseBitmap
        // later recycle.
        fitBitmap = BitmapFileLoader.decodeResource(context.getResources(), R.drawable.ic_fit);
        scaleImage.setImageBitmap(fitBitmap);

        findViewById(R.id.ll_rotate_scale).setOnClickListener(this);
        findViewById(R.id.ll_rotate_left).setOnClickListener(this);
        findViewById(R.id.ll_rotate_right).setOnClickListener(this);
        findViewById(R.id.ll_rotate_v).setOnClickListener(this);
        findViewById(R.id.ll_rotate_h).setOnClickListener(this);
        findViewById(R.id.ll_rotate).setOnClickListener(this);
        findViewById(R.id.ll_rotate_zoom).setOnClickListener(this);
    }

    private void onCancel(View v) {
        if (listener != null) {
            listener.onFinish(false);
        }
    }

    private void onOk(View v) {
        if (listener != null) {
            listener.onFinish(true);
        }
    }

    /**
     * Detaches and recycles the fit icon; afterwards fitBitmap is null until the fit button loads
     * a new icon.
     */
    public void releaseBitmap() {
        scaleImage.setImageBitmap(null);
        if (fitBitmap != null && !fitBitmap.isRecycled()) {
            fitBitmap.recycle();
            fitBitmap = null;
        }
    }

    /**
     * onFinish gets true from the OK button and false from cancel; onAction gets one of the
     * class's action constants.
     */
    public interface RotateActionListener {
        void onFinish(boolean result);

        void onAction(int action);
    }
}
