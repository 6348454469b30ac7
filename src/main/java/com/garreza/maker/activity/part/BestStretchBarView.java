/*
 * A vertical-stretch editor bar that sizes a StretchView to fit the screen and maps seek-bar
 * progress to a taller view height. The constructor keeps the caller's bitmap, makes a mutable
 * working copy that may be scaled up, and then resetStretch computes the fitted size and stores it
 * as baseWidth and baseHeight. Every later seek-bar change sets the height from that base, and the
 * reset button, the StretchView reset callback and resetStretch rebuild the base. The compare
 * button shows the original while it is held, OK passes the StretchView result to
 * BarViewControlListener, and release frees the working bitmap and the StretchView.
 */
package com.garreza.maker.activity.part;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garreza.maker.stretch.StretchView;
import com.selvarel.bitslice.BarViewControlListener;
import com.selvarel.bitslice.BitmapUtils;
import com.selvarel.bitslice.EventLogger2;
import com.selvarel.bitslice.ScreenUtils;
import com.selvarel.bitslice.SeekBarTinter;

/**
 * Editing bar that stretches an image vertically through a StretchView. It works on a scaled copy
 * of the bitmap passed in and hands the result to BarViewControlListener on OK.
 */
public class BestStretchBarView extends LinearLayout implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    private StretchView stretchView;
    private SeekBar seekBar;

    private BarViewControlListener barListener;

    /**
     * sourceBitmap belongs to the caller and is never recycled here; bitmap is the working copy
     * that release recycles.
     */
    private Bitmap sourceBitmap;
    private Bitmap bitmap;
    /**
     * Screen size is captured in resetStretch, so both values stay 0 if the working copy could not
     * be made.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Fitted view size at zero stretch; every progress change scales baseHeight and keeps
     * baseWidth.
     */
    private int baseHeight;
    private int baseWidth;

    private FrameLayout hintLayout;
    /**
     * Stretch in whole pixels from the last handled progress change, used to skip changes that
     * round to the same pixel count.
     */
    private int lastProgressPx;

    private Context context;

    public BestStretchBarView(Context context, Bitmap bitmap, boolean showHint) {
        super(context);
        this.context = context;
        sourceBitmap = bitmap;
        initView();
        // The hint is shown once per install: only when showHint is true and the STRETCH flag is
        // still false, and showing it sets the flag; when the flag is false and showHint is false,
        // the layout's own visibility is kept.
        if (!EventLogger2.getBoolean(context, "STRETCH", false)) {
            if (showHint) {
                hintLayout.setVisibility(VISIBLE);
                EventLogger2.putBoolean(context, "STRETCH", true);
            }
        } else {
            hintLayout.setVisibility(GONE);
        }
    }

    public void setBarViewControlListener(BarViewControlListener listener) {
        barListener = listener;
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_square_stretch, this, true);
        ((TextView)findViewById(R.id.tv_tool_title)).setText(getResources()
                .getText(R.string.square_stretch));
        hintLayout = (FrameLayout) findViewById(R.id.fl_hint);
        try {
            ((ImageView)findViewById(R.id.iv_hint)).
                    setImageResource(R.drawable.stretch);
        } catch (OutOfMemoryError ignored) {
        }
        ((TextView)findViewById(R.id.tv_hint)).
                setText(getResources().getText(R.string.square_stretch_hint));
        ((TextView)findViewById(R.id.tv_hint_)).
                setText(getResources().getText(R.string.square_stretch_hint_));
        findViewById(R.id.tv_ok).setOnClickListener(v -> hideHint(v));

        stretchView = (StretchView) findViewById(R.id.sv_content);
        ImageView iv_reset = (ImageView) findViewById(R.id.iv_reset);
        ImageView iv_compare = (ImageView) findViewById(R.id.iv_compare);
        seekBar = (SeekBar) findViewById(R.id.seekBar);

        iv_reset.setOnClickListener(this);
        iv_compare.setOnTouchListener(this);
        findViewById(R.id.ll_tool_ok).setOnClickListener(this);
        findViewById(R.id.ll_tool_cancel).setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        SeekBarTinter.tintProgress(context, seekBar);
        stretchView.setOnStretchViewResetListener(() -> onStretchReset());

        // If copying runs out of memory, bitmap stays null, and resetStretch returns early,
        // leaving the StretchView without an image.
        if (!BitmapUtils.isInvalid(sourceBitmap)) {
            try {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                try {
                    bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                } catch (OutOfMemoryError ignored) {
                }
                if (bitmap != null) {
                    float bitmapW = bitmap.getWidth();
                    float bitmapH = bitmap.getHeight();
                    float widthPixels = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 40.0F);
                    float heightPixels = ScreenUtils.getScreenHeight(context) - ScreenUtils.dpToPx(context, 170.0F);
                    // Scaling up happens when either side is below the free area (screen minus
                    // 40dp wide, minus 170dp tall), using the smaller ratio so the image still
                    // fits: with a 500x800 image and a 1000x1500 area, the scale is min(2.0,
                    // 1.875) = 1.875, giving about 937x1500.
                    if (bitmapW < widthPixels || bitmapH < heightPixels) {
                        float scale = Math.min(widthPixels / bitmapW, heightPixels / bitmapH);
                        bitmap = BitmapUtils.scale(bitmap, scale, 0.0F, 0.0F);
                    }
                }
            } catch (Exception ignored) {
            }
        }

        lastProgressPx = 0;
        resetStretch();
    }

    private void hideHint(View v) {
        if (hintLayout.getVisibility() == VISIBLE) {
            hintLayout.setVisibility(GONE);
        }
    }

    private void onStretchReset() {
        // Takes the StretchView's current size as the new base before zeroing the bar, so the
        // progress callback starting from that value builds on the reset size.
        baseHeight = stretchView.viewHeight;
        baseWidth = stretchView.viewWidth;
        seekBar.setProgress(0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.iv_compare) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stretchView.setCompare(true);
                    break;
                case MotionEvent.ACTION_UP:
                    stretchView.setCompare(false);
                    break;
                default:
                    break;
            }
            // Consuming the touch is what makes the later ACTION_UP arrive here, so the compare
            // view is turned off when the finger lifts.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress maps linearly to 0..40 pixels at 100, for example 50 gives 20.0; 51 gives 20.4,
        // which truncates to 20 and is skipped.
        float progressPx = (float) progress / 100.0f * 40.0f;
        int i = (int)progressPx;
        if (i == lastProgressPx) {
            return;
        }
        lastProgressPx = i;
        int bitmapH = stretchView.getDstBitmapHeight();
        // A height of 0 from the StretchView falls back to the working bitmap's height; if that
        // also fails, bitmapH stays 0 and the scale divides by zero.
        if (bitmapH == 0) {
            try {
                bitmapH = bitmap.getHeight();
            } catch (Exception ignored) {
            }
        }
        // The height grows by the same ratio as the pixel stretch over the image height: with base
        // and bitmap heights of 1200 and progress 100, scale is 40/1200 and the height becomes
        // 1240.
        float scale = progressPx / bitmapH;
        int imageViewHeight = (int) (baseHeight * 1.0f * (1 + scale));
        int imageViewWidth = baseWidth;
        if (imageViewWidth > screenWidth - ScreenUtils.dpToPx(context, 40.0F)) {
            imageViewWidth = screenWidth - ScreenUtils.dpToPx(context, 40.0F);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) stretchView.getLayoutParams();
        layoutParams.width = imageViewWidth;
        layoutParams.height = imageViewHeight;
        // The StretchView's own size fields are updated together with its layout params, so its
        // drawing and onStretchReset both see the new size.
        stretchView.viewWidth = layoutParams.width;
        stretchView.viewHeight = layoutParams.height;
        stretchView.setStretch(scale, false, 0);
        stretchView.invalidate();
        stretchView.requestLayout();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void resetStretch() {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        screenHeight = ScreenUtils.getScreenHeight(context);
        screenWidth = ScreenUtils.getScreenWidth(context);

        // Sizing starts from the screen height minus 170dp, keeping the aspect ratio in integer
        // math; each side is then capped at the bitmap's own size, and the width at screen minus
        // 40dp. For example, a 900x1200 bitmap with 1730 pixels free gives 1297 wide, and both
        // caps bring it to 900x1200.
        int estimatedImageViewHeight = screenHeight - ScreenUtils.dpToPx(context, 170.0F);
        int estimatedImageViewWidth = bitmap.getWidth() * estimatedImageViewHeight / bitmap.getHeight();

        if (bitmap.getHeight() < estimatedImageViewHeight) {
            estimatedImageViewHeight = bitmap.getHeight();
        }
        if (bitmap.getWidth() < estimatedImageViewWidth) {
            estimatedImageViewWidth = bitmap.getWidth();
        }
        if (estimatedImageViewWidth > screenWidth - ScreenUtils.dpToPx(context, 40.0F)) {
            estimatedImageViewWidth = screenWidth - ScreenUtils.dpToPx(context, 40.0F);
            estimatedImageViewHeight = estimatedImageViewWidth * bitmap.getHeight() / bitmap.getWidth();
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) stretchView.getLayoutParams();
        layoutParams.width = estimatedImageViewWidth;
        layoutParams.height = estimatedImageViewHeight;
        stretchView.viewWidth = layoutParams.width;
        stretchView.viewHeight = layoutParams.height;
        stretchView.setSrcWidthHeight(estimatedImageViewWidth,estimatedImageViewHeight);
        stretchView.setBitmap(bitmap);
        // Centres the view inside the screen height minus 151dp, using integer division: with a
        // 1900-pixel screen, 151dp at 151 pixels and a height of 1200, the padding is 874 - 600 =
        // 274.
        float paddingTop = (screenHeight - ScreenUtils.dpToPx(context, 151.0F)) / 2 - estimatedImageViewHeight / 2;
        stretchView.setStretch(0.0f, true, (int)paddingTop);
        stretchView.refresh();
        stretchView.invalidate();
        // At this point the progress is already 0, so no callback fires, and the base fields below
        // are set only after the view is sized.
        seekBar.setProgress(0);
        baseWidth = layoutParams.width;
        baseHeight = layoutParams.height;
    }

    /**
     * Frees the working copy and the StretchView's resources; the caller's sourceBitmap is left
     * untouched.
     */
    public void release() {
        if (stretchView != null) {
            stretchView.recycle();
        }
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_reset) {
            if (stretchView != null) {
                // Repeats the sizing in resetStretch with the screen size stored there, but keeps
                // the current bitmap and passes no top padding.
                int estimatedImageViewHeight = screenHeight - ScreenUtils.dpToPx(context, 170.0F);
                int estimatedImageViewWidth = bitmap.getWidth() * estimatedImageViewHeight / bitmap.getHeight();
                if (bitmap.getHeight() < estimatedImageViewHeight) {
                    estimatedImageViewHeight = bitmap.getHeight();
                }
                if (bitmap.getWidth() < estimatedImageViewWidth) {
                    estimatedImageViewWidth = bitmap.getWidth();
                }
                if (estimatedImageViewWidth > screenWidth - ScreenUtils.dpToPx(context, 40.0F)) {
                    estimatedImageViewWidth = screenWidth - ScreenUtils.dpToPx(context, 40.0F);
                    estimatedImageViewHeight = estimatedImageViewWidth * bitmap.getHeight() / bitmap.getWidth();
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) stretchView.getLayoutParams();
                layoutParams.width = estimatedImageViewWidth;
                layoutParams.height = estimatedImageViewHeight;
                stretchView.viewWidth = layoutParams.width;
                stretchView.viewHeight = layoutParams.height;
                stretchView.setSrcWidthHeight(estimatedImageViewWidth,estimatedImageViewHeight);
                stretchView.setStretch(0.0f, false, 0);
                stretchView.refresh();
                seekBar.setProgress(0);
                stretchView.invalidate();
                baseWidth = layoutParams.width;
                baseHeight = layoutParams.height;
            }
        } else if (id == R.id.ll_tool_ok) {
            if (barListener != null) {
                // If building the result runs out of memory, onApply is not called.
                try {
                    barListener.onApply(stretchView.getResultBitmap());
                } catch (OutOfMemoryError ignored) {
                }
            }
        } else if (id == R.id.ll_tool_cancel) {
            if (barListener != null) {
                // Cancel only notifies the listener; releasing bitmaps is left to the caller
                // through release.
                barListener.onCancel();
            }
        }
    }
}
