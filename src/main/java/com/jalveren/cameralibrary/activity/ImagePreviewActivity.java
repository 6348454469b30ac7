/*
 * Shows the image file named by the intent's image_path extra on a GL surface view, with save,
 * back and delete controls styled by the ratio name that CameraPreviewFragment records. The
 * activity is its own ResultCallback through the listener field. Save calls onBitmap, which hands
 * the decoded bitmap to CameraConfig's save-click listener. Back and delete both finish the
 * activity and call onDiscard, which notifies the delete-click listener. The GL view is paused and
 * resumed along with the activity, and a static field exposes the most recently created instance.
 */
package com.jalveren.cameralibrary.activity;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalveren.cameralibrary.fragment.CameraPreviewFragment;
import com.jalveren.filterlibrary.widget.GLImageSurfaceView;
import com.selvarel.bitslice.CameraConfig;
import com.selvarel.bitslice.ResultCallback;
import com.selvarel.bitslice.BitmapUtils2;
import com.selvarel.bitslice.DensityUtils;

import java.io.File;

public class ImagePreviewActivity extends BaseCameraActivity implements ResultCallback {

    public static final String EXTRA_IMAGE_PATH = "image_path";
    /**
     * Assigned in each onCreate, so getInstance returns the latest created activity.
     */
    public static ImagePreviewActivity instance;
    private GLImageSurfaceView glImageView;
    private ImageView backButton;
    private ImageView deleteButton;
    private Bitmap bitmap;
    private RelativeLayout controlLayout;
    private FrameLayout viewFrame;
    /**
     * Holds this activity from onCreate until onDestroy clears it, after which the click handlers
     * stop forwarding.
     */
    private ResultCallback listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        listener = this;
        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        // A missing or empty path finishes the activity before initViews runs, so no views are
        // looked up and glImageView stays null.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        File file = new File(path);
        // If decoding yields null, initViews leaves the GL view without a bitmap, and a later save
        // passes null on.
        bitmap = BitmapUtils2.decodeFile(file, 0, 0, true);
        initViews();
    }

    public static ImagePreviewActivity getInstance() {
        return instance;
    }

    private void initViews() {
        glImageView = findViewById(R.id.glImageView);
        if (bitmap != null) {
            glImageView.setBitmap(bitmap);
        }
        controlLayout = findViewById(R.id.rl_control);
        viewFrame = findViewById(R.id.fl_view);
        // The handlers are bound as method references, each calling back into this activity
        // through listener.
        findViewById(R.id.iv_save).setOnClickListener(this::onSaveButtonClick);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this::onBackClick);
        deleteButton = findViewById(R.id.iv_del);
        deleteButton.setOnClickListener(this::onDeleteClick);
        // Must run after the lookups above, because it restyles deleteButton, backButton,
        // controlLayout and viewFrame.
        applyRatioLayout();
    }

    private void onSaveButtonClick(View view) {
        if (listener != null) {
            listener.onBitmap(bitmap);
        }
    }

    private void onBackClick(View view) {
        // finish only schedules the close, so the onDiscard notification below still runs.
        finish();
        if (listener != null) {
            listener.onDiscard();
        }
    }

    private void onDeleteClick(View view) {
        finish();
        if (listener != null) {
            listener.onDiscard();
        }
    }

    private void applyRatioLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewFrame.getLayoutParams();
        // A switch on a String calls hashCode, so a null ratio name throws NullPointerException.
        // The 16:9 label is matched with its exact mixed case. Any name that matches no case keeps
        // the inflated icons and margin, but the params are still reapplied.
        switch (CameraPreviewFragment.currentRatioName) {
            case "RATIO_1_1":
                deleteButton.setImageResource(R.drawable.ic_del);
                backButton.setImageResource(R.drawable.ic_back_c);
                controlLayout.setBackgroundColor(Color.WHITE);
                // For 1:1 the view frame is pushed 60dp down below the white control bar,
                // converted to pixels for this screen's density.
                params.topMargin = DensityUtils.dpToPx(this, 60.0F);
                break;
            case "RATIO_4_3":
                deleteButton.setImageResource(R.drawable.ic_del);
                backButton.setImageResource(R.drawable.ic_back_c);
                controlLayout.setBackgroundColor(Color.WHITE);
                params.topMargin = 0;
                break;
            case "Ratio_16_9":
                deleteButton.setImageResource(R.drawable.ic_del_w);
                backButton.setImageResource(R.drawable.ic_back_w);
                // For 16:9 the bar becomes translucent black (ARGB alpha 0x60), with white icons
                // drawn over the image.
                controlLayout.setBackgroundColor(Color.parseColor("#60000000"));
                params.topMargin = 0;
                break;
        }
        // Setting the params back is what requests a new layout, so the changed topMargin takes
        // effect.
        viewFrame.setLayoutParams(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_edit;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers the early-finish path in onCreate, where initViews never ran.
        if (glImageView != null) {
            glImageView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (glImageView != null) {
            glImageView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        listener = null;
        super.onDestroy();
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        if (CameraConfig.getInstance().saveClickListener != null) {
            // Passes the decoded field, not the callback argument. The two are the same object
            // when called from onSaveButtonClick.
            CameraConfig.getInstance().saveClickListener.onSaveClickListener(this.bitmap);
        }
    }

    @Override
    public void onDiscard() {
        if (CameraConfig.getInstance().delClickListener != null) {
            CameraConfig.getInstance().delClickListener.onDelClickListener();
        }
    }

    @Override
    public void onPath(String path) {
        // Intentionally empty
    }

    @Override
    public void onCancel() {
        // Intentionally empty
    }

    @Override
    public void onFinish() {
        // Intentionally empty
    }
}
