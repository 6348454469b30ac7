/*
 * A full-screen FrameLayout panel for a body-slimming tool: it shows the bitmap in a SlimFaceView
 * and turns each single-finger drag into a warp step. Each step's start and end points are
 * normalised to the bitmap rectangle and set on a SlimShader. FilterHelper runs that shader over
 * currentBitmap and hands the result back to pushHistory. Results are kept on undo and redo
 * stacks, with at most five undo entries. Five size buttons set the brush radius, the magnifier
 * dot size and the strength. OK passes currentBitmap to the listener, while Cancel and the back
 * key call onCancel.
 */
package com.garreza.maker.slimbody;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvarel.bitslice.AssetUtils;
import com.selvarel.bitslice.EventLogger2;
import com.selvarel.bitslice.FilterHelper;
import com.selvarel.bitslice.ScreenUtils;
import com.selvarel.bitslice.BarViewControlListener;
import com.selvarel.bitslice.SlimShader;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;
import java.util.List;

public class SlimBodyBar extends FrameLayout implements View.OnClickListener {

    private Context context;
    private BarViewControlListener listener;
    private FrameLayout hintLayer;
    private View point1;
    private View point2;
    private View point3;
    private View point4;
    private View point5;
    private ImageView imageSrc;
    private ImageView ivCompare;
    private ImageView ivLeft;
    private ImageView ivRight;
    private SlimFaceView faceView;
    private FrameLayout previewLeft;
    private ImageView preview;
    private ImageView previewPoint;

    /**
     * Set to 103dp in pixels by initViews; updatePreview uses half of it to centre the magnifier
     * on the finger.
     */
    private int previewSize = 0;
    private Bitmap originalBitmap;
    private Bitmap currentBitmap;
    /**
     * Holds one result per drag, oldest first, and its last entry is currentBitmap. An empty list
     * means the original bitmap is shown; pushHistory keeps it at five entries.
     */
    private List<Bitmap> historyBitmaps;
    /**
     * Holds undone results, most recently undone last; every new drag clears it, so redo only
     * follows undo.
     */
    private List<Bitmap> redoBitmaps;
    private SlimShader shader;
    /**
     * Brush level from 0.2 to 0.8, chosen by the size buttons. updateShader scales it by 0.2
     * before the shader sees it, so the default 0.5 becomes 0.1.
     */
    private float strength = 0.5f;

    public void setBarViewControlListener(BarViewControlListener listener) {
        this.listener = listener;
    }


    /**
     * Views are inflated only for a usable bitmap. For a null or recycled bitmap, hintLayer,
     * faceView and the stacks stay null, and later clicks or key presses must not rely on them.
     */
    public SlimBodyBar(Context context, Bitmap bitmap, boolean showHintView) {
        super(context);
        this.context = context;

        this.originalBitmap = bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            initViews();
            setupImage();
        }

        // The persisted flag is set only when the hint is actually shown. If showHintView is false
        // on first use, the hint can still appear on a later construction.
        boolean hintShown = EventLogger2.getBoolean(context, "SLIMBODY", false);
        if (!hintShown) {
            if (showHintView && hintLayer != null) {
                hintLayer.setVisibility(View.VISIBLE);
                EventLogger2.putBoolean(context, "SLIMBODY", true);
            }
        } else {
            if (hintLayer != null) {
                hintLayer.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("WrongViewCast")
    private void initViews() {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_square_slimbody, this, true);

        // Taking focus lets onKeyDown receive the back key while the panel is up.
        setFocusableInTouchMode(true);
        requestFocusFromTouch();
        findViewById(R.id.ll_tool_cancel).setOnClickListener(view -> onCancelClick(view));
        findViewById(R.id.ll_tool_ok).setOnClickListener(view -> onOkClick(view));
        ((TextView)findViewById(R.id.tv_tool_title)).setText(context.getResources().getText(R.string.square_slimbody));

        hintLayer = (FrameLayout) findViewById(R.id.fl_hint);
        ((ImageView)findViewById(R.id.iv_hint)).setImageResource(R.drawable.slimbody);
        ((TextView)findViewById(R.id.tv_hint)).setText(getResources().getText(R.string.square_slimbody_hint));
        ((TextView)findViewById(R.id.tv_hint_)).setText(getResources().getText(R.string.square_slimbody_hint_));
        findViewById(R.id.tv_ok).setOnClickListener(view -> hideHint(view));

        faceView = (SlimFaceView) findViewById(R.id.ivt_main);

        point1 = findViewById(R.id.ly_point_1);
        point2 = findViewById(R.id.ly_point_2);
        point3 = findViewById(R.id.ly_point_3);
        point4 = findViewById(R.id.ly_point_4);
        point5 = findViewById(R.id.ly_point_5);

        point1.setOnClickListener(this);
        point2.setOnClickListener(this);
        point3.setOnClickListener(this);
        point4.setOnClickListener(this);
        point5.setOnClickListener(this);
        // Matches the default strength of 0.5, which is the value the ly_point_3 button also sets.
        point3.setSelected(true);

        imageSrc = (ImageView) findViewById(R.id.iv_src);
        ivCompare = (ImageView) findViewById(R.id.iv_compare);
        ivCompare.setOnTouchListener((view, motionEvent) -> onCompareTouch(view, motionEvent));
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(this);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setOnClickListener(this);

        previewLeft = (FrameLayout) findViewById(R.id.fl_preview_left);
        preview = (ImageView) findViewById(R.id.iv_preview);
        previewSize = ScreenUtils.dpToPx(context, 103.0f);

        previewPoint = (ImageView) findViewById(R.id.iv_preview_point);
    }

    private void onCancelClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onOkClick(View view) {
        if (listener != null) {
            // If no step was applied, or every step was undone, this is the original bitmap.
            listener.onApply(currentBitmap);
        }
    }

    private void hideHint(View v) {
        if (hintLayer.getVisibility() == View.VISIBLE) {
            hintLayer.setVisibility(View.GONE);
        }
    }

    /**
     * While the finger is down, the original image is overlaid with the editor's current matrix so
     * it lines up with any zoom or pan. Other actions return false and change nothing.
     */
    private boolean onCompareTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            imageSrc.setImageMatrix(faceView.getImageViewMatrix());
            imageSrc.setVisibility(View.VISIBLE);
            ivCompare.setPressed(true);
            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            imageSrc.setVisibility(View.GONE);
            ivCompare.setPressed(false);
            return true;
        }
        return false;
    }

    private void setupImage() {
        historyBitmaps = new ArrayList<>();
        redoBitmaps = new ArrayList<>();
        faceView.setLockTouch(true);
        // Both the editor and the overlay start from the same original, so the compare overlay
        // always shows the unedited image.
        faceView.setImageBitmap(originalBitmap);
        faceView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        imageSrc.setImageBitmap(originalBitmap);
        preview.setImageBitmap(originalBitmap);
        currentBitmap = originalBitmap;
        imageSrc.setImageMatrix(faceView.getImageViewMatrix());
        faceView.setOnSingleDragListener(new SlimFaceView.OnSingleDragListener() {
            @Override
            public void onDragStart(Point start, MotionEvent ev) {
                previewLeft.setVisibility(View.GONE);
                ivLeft.setImageResource(R.drawable.ic_laststep_s);
                redoBitmaps.clear();
                ivRight.setImageResource(R.drawable.ic_nextstep);

                // Normalize both points to the bitmap's displayed rectangle
                RectF r = faceView.getBitmapRect();
                // Converts view pixels to 0..1 bitmap coordinates. For a rect with left 100 and
                // width 400, x = 300 gives (300 - 100) / 400 = 0.5.
                float[] s = {(start.x - r.left) / r.width(), (start.y - r.top) / r.height()};
                float[] e = {(ev.getX() - r.left) / r.width(), (ev.getY() - r.top) / r.height()};
                // The step is applied once per drag, between the start point and the event passed
                // with onDragStart, not on every move.
                applyStep(s, e);
            }

            @Override
            public void onDragMove(MotionEvent event) {
                previewLeft.setVisibility(View.VISIBLE);
                // The magnifier shows the original bitmap (set in setupImage), shifted so the
                // touch point sits at its centre.
                updatePreview(event.getX(), event.getY(), faceView.getImageViewMatrix());
            }

            @Override
            public void onDragEnd(MotionEvent event) {
                previewLeft.setVisibility(View.GONE);
            }

            @Override
            public void onDragCancel(MotionEvent event) {

            }
        });
        // Builds the shader up front with zero points so the first drag only has to update
        // uniforms.
        updateShader(new float[]{0, 0}, new float[]{0, 0});
    }

    private void applyStep(float[] startPoint, float[] endPoint) {
        updateShader(startPoint, endPoint);
        // The input is currentBitmap, so steps stack on the last result; the output arrives
        // asynchronously in pushHistory.
        FilterHelper.applyFilterCallback(currentBitmap, shader, res -> pushHistory(res));
    }

    private void pushHistory(Bitmap result) {
        currentBitmap = result;
        // Caps undo at five. On the sixth step, the oldest result is removed and recycled, so it
        // can no longer be restored.
        if (historyBitmaps.size() >= 5) {
            Bitmap oldest = historyBitmaps.remove(0);
            if (oldest != null && !oldest.isRecycled()) {
                oldest.recycle();
            }
        }
        historyBitmaps.add(result);
        faceView.setImageBitmapWithStatKeep(result);
    }

    private void updateShader(float[] startPoint, float[] endPoint) {
        if (shader == null) {
            // The shader is created once from the asset; later calls only change strength and
            // points.
            String fragmentShader = AssetUtils.readAsset(context, "slimbody/slimface_fragment_shader.glsl");
            shader = new SlimShader(fragmentShader);
        }
        // For example, the largest brush (0.8) gives 0.8 × 0.2 = 0.16.
        float innerStrength = strength * 0.2f;
        shader.setStrength(innerStrength);
        shader.setStartPoint(startPoint);
        shader.setEndPoint(endPoint);
    }

    private void setPointSize(int w, int h) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) previewPoint.getLayoutParams();
        // Sizes the magnifier's centre dot; w and h are in dp and are converted to pixels.
        layoutParams.width = ScreenUtils.dpToPx(context, w);
        layoutParams.height = ScreenUtils.dpToPx(context, h);
        previewPoint.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            if (historyBitmaps.size() > 0) {
                // Undo moves the newest result onto the redo stack. With nothing left, the display
                // falls back to the original and the undo icon changes to ic_laststep.
                redoBitmaps.add(historyBitmaps.remove(historyBitmaps.size() - 1));
                if (historyBitmaps.size() == 0) {
                    ivLeft.setImageResource(R.drawable.ic_laststep);
                    currentBitmap = originalBitmap;
                    faceView.setImageBitmapWithStatKeep(currentBitmap);
                } else {
                    currentBitmap = historyBitmaps.get(historyBitmaps.size() - 1);
                    faceView.setImageBitmapWithStatKeep(currentBitmap);
                }
                ivRight.setImageResource(R.drawable.ic_nextstep_s);
            }
        } else if (id == R.id.iv_right) {
            if (redoBitmaps.size() > 0) {
                // Redo restores the most recently undone result and makes it current; the redo
                // icon changes when the stack empties.
                historyBitmaps.add(redoBitmaps.remove(redoBitmaps.size() - 1));
                if (redoBitmaps.size() == 0) {
                    ivRight.setImageResource(R.drawable.ic_nextstep);
                }
                currentBitmap = historyBitmaps.get(historyBitmaps.size() - 1);
                faceView.setImageBitmapWithStatKeep(currentBitmap);
                ivLeft.setImageResource(R.drawable.ic_laststep);
            }
        } else if (id == R.id.ly_point_1) {
            // Each preset sets three things together: view radius (42 to 76dp), dot size (12 to
            // 24dp) and strength (0.2 to 0.8), growing step by step from point 1 to point 5.
            clearPointSelection();
            point1.setSelected(true);
            faceView.setRadius(ScreenUtils.dpToPx(context, 42.0f));
            setPointSize(12, 12);
            strength = 0.2f;
        } else if (id == R.id.ly_point_2) {
            clearPointSelection();
            point2.setSelected(true);
            faceView.setRadius(ScreenUtils.dpToPx(context, 50.0f));
            setPointSize(15, 15);
            strength = 0.35f;
        } else if (id == R.id.ly_point_3) {
            clearPointSelection();
            point3.setSelected(true);
            faceView.setRadius(ScreenUtils.dpToPx(context, 58.0f));
            setPointSize(18, 18);
            strength = 0.5f;
        } else if (id == R.id.ly_point_4) {
            clearPointSelection();
            point4.setSelected(true);
            faceView.setRadius(ScreenUtils.dpToPx(context, 68.0f));
            setPointSize(21, 21);
            strength = 0.65f;
        } else if (id == R.id.ly_point_5) {
            clearPointSelection();
            point5.setSelected(true);
            faceView.setRadius(ScreenUtils.dpToPx(context, 76.0f));
            setPointSize(24, 24);
            strength = 0.8f;
        }
    }

    private void clearPointSelection() {
        point1.setSelected(false);
        point2.setSelected(false);
        point3.setSelected(false);
        point4.setSelected(false);
        point5.setSelected(false);
    }

    private void updatePreview(float x, float y, Matrix m) {
        // tmp refers to the same Matrix object as m, not a copy, so the translation is applied to
        // m itself.
        Matrix tmp = m;
        tmp.set(m);
        // 在当前matrix的基础上偏移图片
        tmp.postTranslate(previewSize / 2 - x, previewSize / 2 - y);
        // With previewSize 300 and a touch at x = 500, the image moves by 150 - 500 = -350,
        // putting the touch point at the preview's centre.
        preview.setImageMatrix(tmp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed because the method always returns true; only the back key triggers
        // a cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                listener.onCancel();
            }
        }
        return true;
    }

}
