/*
 * Hosts the camera preview fragment and acts as its effect listener, passing callback events on to
 * the optional listeners held by the CameraConfig singleton. A picture path is forwarded to the
 * media-select listener as a PICTURE. onFinish goes to the pose-click listener and onCancel to the
 * filter-click listener, while onBitmap and onDiscard do nothing. Back presses are handled
 * according to how many fragment back-stack entries exist.
 */
package com.jalveren.cameralibrary.activity;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.jalveren.cameralibrary.fragment.CameraPreviewFragment;
import com.selvarel.bitslice.CameraConfig;
import com.selvarel.bitslice.MediaType;
import com.selvarel.bitslice.ResultCallback;

public class CameraActivity extends BaseCameraActivity implements ResultCallback {

    private static final String FRAGMENT_TAG = "fragment_camera";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the tagged fragment by itself, so
        // adding it again here would stack a second preview.
        if (savedInstanceState == null) {
            CameraPreviewFragment fragment = new CameraPreviewFragment();
            fragment.setEffectListener(this);
            // Adding to the back stack makes the count exactly 1 while only the preview is shown,
            // and onBackPressed relies on that count.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, FRAGMENT_TAG)
                    .addToBackStack(FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    //监听返回键
    @Override
    public void onBackPressed() {
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        // With two or more entries, a press pops back toward the preview. With exactly one entry,
        // the activity finishes with a slide-down exit only when the tagged fragment exists and
        // isFlashAvailable() returns false. Otherwise the press is consumed and nothing happens.
        if (backStackCount > 1) {
            getSupportFragmentManager().popBackStack();
        } else if (backStackCount == 1) {
            CameraPreviewFragment fragment = (CameraPreviewFragment) getSupportFragmentManager()
                    .findFragmentByTag(FRAGMENT_TAG);
            if (fragment != null && !fragment.isFlashAvailable()) {
                finish();
                overridePendingTransition(0, R.anim.anim_slide_down);
            }
        } else {
            // Reached only with an empty back stack, which gives the default back behaviour.
            super.onBackPressed();
        }
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        // Intentionally empty
    }

    @Override
    public void onPath(String path) {
        // Every CameraConfig listener is optional, so each forward checks for null first.
        if (CameraConfig.getInstance().mediaSelectListener != null) {
            CameraConfig.getInstance().mediaSelectListener.onMediaSelectedListener(path, MediaType.PICTURE);
        }
    }

    @Override
    public void onFinish() {
        if (CameraConfig.getInstance().poseClickListener != null) {
            CameraConfig.getInstance().poseClickListener.onPoseClick();
        }
    }

    @Override
    public void onCancel() {
        if (CameraConfig.getInstance().filterClickListener != null) {
            CameraConfig.getInstance().filterClickListener.onFilterClick();
        }
    }

    @Override
    public void onDiscard() {
        // Intentionally empty
    }
}
