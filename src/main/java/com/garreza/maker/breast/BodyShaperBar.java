/*
 * Builds a full-screen panel that lets the user warp one round region of a bitmap with a GPU
 * filter, then hands the rendered result to a listener. A tap or drag on the overlay sets the
 * region's centre, the two seek bars set its zoom strength and radius, and Apply bakes the current
 * warp into a new bitmap so further edits stack on it. The applied flag, the apply and reset views
 * and the radius bar are kept in step by the touch, seek bar, apply and reset handlers. OK renders
 * the filter once more over the baked or original image, while Cancel and Back only notify the
 * listener.
 */
package com.garreza.maker.breast;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import com.selvarel.bitslice.BarViewControlListener;
import com.selvarel.bitslice.BodyShapeFilter;
import com.selvarel.bitslice.EventLogger2;
import com.selvarel.bitslice.FilterHelper;
import com.selvarel.bitslice.ScreenUtils;
import com.selvarel.bitslice.SeekBarTinter;

public class BodyShaperBar extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    private Context context;
    private GPUImageView gpuImageView;
    private BodyShapeFilter effectFilter;
    private View applyView;
    private TextView strengthText;
    private TextView radiusText;
    private SeekBar zoomSeekBar;
    private SeekBar radiusSeekBar;
    /**
     * True from Apply until the next touch or a nonzero radius change; while true the apply view
     * is not clickable.
     */
    private boolean applied = false;
    private ImageView sourceImageView;
    private Bitmap bitmap;
    // The image with the applied steps, null until Apply; OK renders from it.
    private Bitmap appliedBitmap;
    private BodyTouchView touchView;
    private View resetView;
    private BarViewControlListener barViewControlListener;
    private FrameLayout hintLayout;

    /**
     * Views are built only when the bitmap is present and not recycled; otherwise every view field
     * stays null.
     */
    public BodyShaperBar(Context context, Bitmap bitmap, boolean isShowHint) {
        super(context);
        this.context = context;
        this.bitmap = bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            initViews();
        }

        // The hint is shown at most once: the first construction with isShowHint set shows it and
        // stores the flag, and any construction after that hides it.
        if (!EventLogger2.getBoolean(context, "BREAST", false)) {
            if (isShowHint && hintLayout != null) {
                hintLayout.setVisibility(VISIBLE);
                EventLogger2.putBoolean(context, "BREAST", true);
            }
        } else {
            if (hintLayout != null) {
                hintLayout.setVisibility(GONE);
            }
        }
    }

    public void setBarViewControlListener(BarViewControlListener barViewControlListener) {
        this.barViewControlListener = barViewControlListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // inflate body shaper panel
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_square_breast, this, true);
        // Focus lets onKeyDown receive the Back key.
        this.setFocusableInTouchMode(true);
        this.requestFocusFromTouch();
        findViewById(R.id.ll_tool_cancel).setOnClickListener(v -> onCancelClick(v));
        findViewById(R.id.ll_tool_ok).setOnClickListener(v -> onOkClick(v));
        ((TextView) findViewById(R.id.tv_tool_title)).setText(context.getResources().getText(R.string.square_breast));

        hintLayout = findViewById(R.id.fl_hint);
        try {
            ((ImageView) findViewById(R.id.iv_hint)).setImageResource(R.drawable.breast);
        } catch (OutOfMemoryError ignore) {

        }
        ((TextView) findViewById(R.id.tv_hint)).setText(getResources().getText(R.string.square_breast_hint));
        ((TextView) findViewById(R.id.tv_hint_)).setText(getResources().getText(R.string.square_breast_hint_));
        findViewById(R.id.tv_ok).setOnClickListener(v -> onHintClick(v));

        FrameLayout imageContainer = findViewById(R.id.ly_img_container);

        gpuImageView = findViewById(R.id.gpu_imageview);
        gpuImageView.setImage(bitmap);
        gpuImageView.setBackgroundColor(context.getResources().getColor(R.color.libui_gpubg_grey));

        effectFilter = new BodyShapeFilter(0.3f, 0.4f, new PointF(0.5f, 0.5f));
        gpuImageView.setFilter(effectFilter);

        strengthText = findViewById(R.id.text_strength);
        radiusText = findViewById(R.id.text_radius);
        zoomSeekBar = findViewById(R.id.seekBar_zoom);
        SeekBarTinter.tintProgress(context, zoomSeekBar);

        radiusSeekBar = findViewById(R.id.seekBar_radius);
        SeekBarTinter.tintProgress(context, radiusSeekBar);
        // Listeners are set before the initial progress so that, when these calls change the bars,
        // the filter gets radius 20/200 = 0.1 and zoom (70-50)/50*0.4 = 0.16.
        radiusSeekBar.setOnSeekBarChangeListener(this);
        zoomSeekBar.setOnSeekBarChangeListener(this);
        radiusSeekBar.setProgress(20);
        zoomSeekBar.setProgress(70);

        // Fits the overlay to the bitmap's aspect ratio: a wide or square image takes the screen
        // width less 20dp, a tall one the screen height less 170dp. For example, 2000x1000 on a
        // 1080px-wide screen at density 3 gives width 1020 and height 1020*1000/2000 = 510.
        int width, height;
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 20.0f);
            height = bitmap.getHeight() * width / bitmap.getWidth();
        } else {
            height = ScreenUtils.getScreenHeight(context) - ScreenUtils.dpToPx(context, 170.0f);
            width = bitmap.getWidth() * height / bitmap.getHeight();
        }
        // Both overlays share the same size and centre, so the fractions reported by the touch
        // view place the marker on the touched spot; the marker is added last and drawn on top.
        touchView = new BodyTouchView(context);
        imageContainer.addView(touchView, new LayoutParams(width, height, Gravity.CENTER));
        BodyTouchPoint touchPoint = new BodyTouchPoint(context);
        imageContainer.addView(touchPoint, new LayoutParams(width, height, Gravity.CENTER));
        // Starts the marker at the same centre the filter was built with.
        touchPoint.setPointSys(0.5f, 0.5f);
        touchView.setTouchEventCallBack((x, y) -> {
            onTouchPoint(touchPoint, x, y);
        });
        applyView = findViewById(R.id.ly_apply);
        applyView.setOnClickListener(v -> onApplyClick(v));

        sourceImageView = findViewById(R.id.img_src);
        sourceImageView.setImageBitmap(bitmap);
        ImageView compareImage = findViewById(R.id.iv_compare);
        compareImage.setOnTouchListener((view, event) -> onCompareTouch(view, event));
        resetView = findViewById(R.id.ly_reset);
        resetView.setOnClickListener(v -> onResetClick(v));
    }


    private void onCancelClick(View v) {
        if (barViewControlListener != null) {
            barViewControlListener.onCancel();
        }
    }

    /**
     * The current filter settings are applied once more over the baked image, or the original if
     * nothing was applied; the result arrives through onBitmapReady.
     */
    private void onOkClick(View v) {
        if (barViewControlListener != null) {
            // render the filtered image and hand it to the listener
            FilterHelper.applyFilterCallback(appliedBitmap != null ? appliedBitmap : bitmap, effectFilter, result -> onBitmapReady(result));

        }
    }

    /**
     * Called with the rendered image; the listener was non-null when OK was clicked.
     */
    private void onBitmapReady(Bitmap bitmap) {
        barViewControlListener.onApply(bitmap);
    }

    private void onHintClick(View v) {
        if (hintLayout.getVisibility() == View.VISIBLE) {
            hintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Receives fractions of the overlay size. After an Apply, the first touch starts a new step:
     * it clears the flag, re-enables Apply and restores radius 0.3, which the bar at 60 also
     * yields (60/200).
     */
    private void onTouchPoint(BodyTouchPoint touchPoint, float x, float y) {
        if (applied) {
            applied ^= true;
            applyView.setClickable(true);
            effectFilter.setRadius(0.3f);
            radiusSeekBar.setProgress(60);
        }
        effectFilter.setCenter(new PointF(x, y));
        gpuImageView.requestRender();
        touchPoint.setPointSys(x, y);
    }

    /**
     * Bakes the filtered frame into a new bitmap and shows it. The flag must be set before
     * setProgress(0), and progress 0 leaves it set, since onProgressChanged clears it only for a
     * nonzero value.
     */
    private void onApplyClick(View v) {
        if (!applied) {
            // apply changes to bitmap
            Bitmap newBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
            gpuImageView.setImage(newBitmap);
            appliedBitmap = newBitmap;
            applied = true;
            applyView.setClickable(false);
            resetView.setClickable(true);
            resetView.setSelected(true);
            effectFilter.setRadius(0.0f);
            radiusSeekBar.setProgress(0);
        }
    }

    /**
     * Shows the original image only while the compare button is held; returning true keeps the up
     * event coming.
     */
    private boolean onCompareTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sourceImageView.setVisibility(VISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            sourceImageView.setVisibility(GONE);
        }
        return true;
    }

    /**
     * Returns to the original bitmap and centre. Moving the radius bar to 60 gives radius 0.3 and,
     * if it changes from 0 while applied, clears the flag through onProgressChanged; zoom 100
     * gives (100-50)/50*0.4 = 0.4.
     */
    private void onResetClick(View v) {
        gpuImageView.setImage(bitmap);
        appliedBitmap = null;
        resetView.setClickable(false);
        resetView.setSelected(false);
        effectFilter.setCenter(new PointF(0.5f, 0.5f));
        radiusSeekBar.setProgress(60);
        zoomSeekBar.setProgress(100);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (effectFilter != null) {
            if (seekBar.getId() == R.id.seekBar_zoom) {
                strengthText.setText(progress + "%");
                // Maps progress linearly around 50: 0 gives -0.4, 50 gives 0, 70 gives 0.16 and
                // 100 gives 0.4.
                float zoom = (progress - 50.0f) / 50.0f * 0.4f;
                effectFilter.setZoom(zoom);
            } else if (seekBar.getId() == R.id.seekBar_radius) {
                radiusText.setText(progress + "%");
                // Half the percentage, so 60 gives 0.3 and 100 gives 0.5.
                float radius = progress / 200.0f;
                effectFilter.setRadius(radius);
                // Any nonzero radius after Apply starts a new step; progress 0 is the value
                // onApplyClick sets itself.
                if (applied && progress != 0) {
                    applied ^= true;
                    applyView.setClickable(true);
                }
            }
        }
        gpuImageView.requestRender();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Back cancels through the listener; every key is consumed, since true is returned for all
     * codes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (barViewControlListener != null) {
                barViewControlListener.onCancel();
            }
        }
        return true;
    }
}
