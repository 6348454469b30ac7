/*
 * Shows a live camera preview screen: it builds a CainSurfaceView inside an AspectFrameLayout,
 * hands it to the FilterManager singleton, and turns taps, swipes, buttons and popup menus into
 * camera, filter and layout actions. Settings written by the popup listeners live on the shared
 * CameraConfig singleton, where the capture, brightness and fps paths read them. Views are bound
 * only once camera permission is held, either in onActivityCreated or when the grant arrives, so
 * until then the view fields are null. A capture goes through takePicture, which needs storage
 * permission and picture media type, and either shoots at once or schedules a delayed shot with a
 * visible countdown. FilterManager callbacks restart the preview, save raw frames and report fps
 * back on the main thread.
 */
package com.jalveren.cameralibrary.fragment;

import com.bumptech.glide.Glide;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalveren.cameralibrary.activity.CameraSettingActivity;
import com.jalveren.cameralibrary.widget.AspectFrameLayout;
import com.jalveren.cameralibrary.widget.CainSurfaceView;
import com.jalveren.cameralibrary.widget.HorizontalIndicatorView;
import com.jalveren.cameralibrary.widget.RatioImageView;
import com.jalveren.cameralibrary.widget.VerticalSeekBar;
import com.jalveren.utilslibrary.fragment.PermissionConfirmDialogFragment;
import com.jalveren.utilslibrary.fragment.PermissionErrorDialogFragment;
import com.selvarel.bitslice.CameraManager;
import com.selvarel.bitslice.CameraConfig;
import com.selvarel.bitslice.PictureCallback;
import com.selvarel.bitslice.RawFrameCallback;
import com.selvarel.bitslice.ZoomCallback;
import com.selvarel.bitslice.AspectRatio;
import com.selvarel.bitslice.MediaType;
import com.selvarel.bitslice.FilterManager;
import com.selvarel.bitslice.ResultCallback;
import com.selvarel.bitslice.FileUtils;
import com.selvarel.bitslice.RatioPopupWindow;
import com.selvarel.bitslice.SettingPopupWindow;
import com.selvarel.bitslice.GpuFilter;
import com.selvarel.bitslice.AppInitializer;
import com.selvarel.bitslice.FilterLoader;
import com.selvarel.bitslice.ResourceManager;
import com.selvarel.bitslice.BitmapUtils2;
import com.selvarel.bitslice.ScreenUtils;
import com.selvarel.bitslice.DensityUtils;
import com.selvarel.bitslice.DisplayUtils;
import com.selvarel.bitslice.PermissionUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

public class CameraPreviewFragment extends Fragment implements View.OnClickListener,
        HorizontalIndicatorView.OnIndicatorSelectedListener {

    /**
     * Box size passed to CameraManager.calculateTapArea, together with the tap point, when a
     * single tap focuses.
     */
    private static final int focusAreaSize = 100;
    /**
     * Name of the AspectRatio last applied by updateLayoutForRatio. It is public and static so it
     * can be read without an instance, and it starts at the 4:3 name that bindViews also applies.
     */
    public static String currentRatioName = "RATIO_4_3";

    private Activity activity;
    private Handler mainHandler;
    private View rootView;

    private PreviewResourceFragment poseFragment;
    private PreviewEffectFragment effectFragment;

    /**
     * Read once in onAttach and set true again only by a granted permission result; this flag
     * decides whether views get bound.
     */
    private boolean cameraPermissionGranted = false;
    /**
     * Decides whether takePicture captures or asks for storage permission instead.
     */
    private boolean storagePermissionGranted = false;

    /**
     * True once the effect panel has been shown; lets hideEffectFragment skip the hide transaction
     * when nothing is showing.
     */
    private boolean effectVisible = false;
    /**
     * Current position in AppInitializer.getItems(). It is synced from the effect panel before
     * each swipe and scrolled to whenever the panel is shown.
     */
    private int effectIndex = 0;
    /**
     * Set while a delayed capture is pending and cleared by onCaptureDelayFinished. While it is
     * set, takePicture takes its else branch and captures at once rather than scheduling again.
     */
    private boolean captureScheduled = false;
    /**
     * Seconds left in the countdown, set from a delay in milliseconds and decremented by
     * countdownRunnable.
     */
    private int countdownSeconds = 0;
    /**
     * Runs countdownRunnable on the looper of the thread that constructs the fragment.
     */
    private Handler countdownHandler = new Handler();
    // Shows the remaining seconds of the capture delay, once per second
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // With a 3000 ms delay, takePicture sets the count to 3 and posts this at once. It
            // then shows 3, 2 and 1 one second apart and hides the text on the fourth run, about
            // when the delayed capture fires.
            if (countdownSeconds == 0) {
                delayTimeText.setVisibility(View.GONE);
                countdownHandler.removeCallbacks(this);
            } else {
                delayTimeText.setVisibility(View.VISIBLE);
                delayTimeText.setText(String.valueOf(countdownSeconds));
                // The decrement comes after the number is shown, so the last number displayed is
                // 1, never 0.
                countdownSeconds--;
                countdownHandler.postDelayed(this, 1000L);
            }
        }
    };
    /**
     * Swipes step through the filter list and keep the effect panel's selection in step with the
     * preview filter.
     */
    private CainSurfaceView.SwipeListener swipeListener = new CainSurfaceView.SwipeListener() {

        @Override
        public void onSwipeLeft() {
            // Starts from the panel's selection, when the panel exists, so a filter picked there
            // is the base for the next step.
            if (effectFragment != null) {
                effectIndex = effectFragment.getSelectedFilter();
            }
            effectIndex++;
            // Wraps past the end, e.g. 5 items and index 4 gives 5 % 5 = 0. The size check avoids
            // a modulo by zero; with no items the index stays 1, and loadFilterFile ignores it.
            if (AppInitializer.getItems().size() != 0) {
                effectIndex = effectIndex % AppInitializer.getItems().size();
            }
            loadFilterFile(effectIndex);

            if (effectFragment != null) {
                effectFragment.scrollToFilter(effectIndex);
            }
        }

        @Override
        public void onSwipeRight() {
            if (effectFragment != null) {
                effectIndex = effectFragment.getSelectedFilter();
            }
            effectIndex--;
            // Wraps below zero to the last item, e.g. 5 items and index 0 gives -1, then 4. With
            // no items it becomes 0, which loadFilterFile ignores because 0 is not below a size of
            // 0.
            if (effectIndex < 0) {
                effectIndex = AppInitializer.getItems().size() > 0 ? AppInitializer.getItems().size() - 1 : 0;
            }
            loadFilterFile(effectIndex);

            if (effectFragment != null) {
                effectFragment.scrollToFilter(effectIndex);
            }
        }

        @Override
        public void onSwipeUp(boolean startInLeft, float distanceInPx) {
            // Vertical swipes are only logged, with where they began and how far they went.
            Log.d("CameraPreviewFragment", "swipeUpper, startInLeft ? " + startInLeft + ", distance = " + distanceInPx);
        }

        @Override
        public void onSwipeDown(boolean startInLeft, float distanceInPx) {
            Log.d("CameraPreviewFragment", "swipeDown, startInLeft ? " + startInLeft + ", distance = " + distanceInPx);
        }
    };
    /**
     * A single tap hides the panels and then either captures or focuses; a double tap switches
     * camera.
     */
    private CainSurfaceView.TouchListener touchListener = new CainSurfaceView.TouchListener() {

        @Override
        public void onSingleTap(float posX, float posY) {
            // Posted to the main handler, so the panel hiding runs as a later main-thread message
            // rather than inside this callback.
            mainHandler.post(() -> hideEffectsOnTap());
            // The touch-take setting, which onTouchTakeChanged stores in grayscale, turns a tap
            // into a capture and skips focusing.
            if (cameraConfig.grayscale) {
                takePicture();
                return;
            }
            try {
                // Focuses only when a camera is open and it lists auto focus. The focus area is
                // built by calculateTapArea from the tap point, the surface view size and
                // focusAreaSize.
                if (CameraManager.getInstance().getCamera() != null) {
                    List<String> focusModes = CameraManager.getInstance().getCamera().getParameters().getSupportedFocusModes();
                    if (focusModes != null) {
                        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                            CameraManager.getInstance().focusAt(CameraManager.calculateTapArea((int) posX, (int) posY, surfaceView.getWidth(), surfaceView.getHeight(), focusAreaSize));
                            mainHandler.post(() -> clearFocusIndicator());
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while reading parameters or focusing is printed and shown as a short
                // toast instead of propagating out of the touch callback.
                e.printStackTrace();
                Toast.makeText(activity, "operation failure", Toast.LENGTH_SHORT).show();
            }
        }

        private void hideEffectsOnTap() {
            hideEffectFragment();
        }

        private void clearFocusIndicator() {
            surfaceView.clearFocusIndicator();
        }

        @Override
        public void onDoubleTap(float posX, float posY) {
            switchCamera();
        }
    };

    /**
     * Receives the settings popup toggles and stores them on the shared CameraConfig, where
     * takePicture, applyBrightness and onSingleTap read them.
     */
    private SettingPopupWindow.SettingListener moreMenuListener = new SettingPopupWindow.SettingListener() {
        @Override
        public void onFlashChanged(boolean enabled) {
            CameraManager.getInstance().setTorch(enabled);
        }

        @Override
        public void onTimeLapseChanged(boolean enabled, int delayMillis) {
            // The delay switch and its length are kept in recording and zoomLevel, which
            // takePicture reads. A 3000 ms delay gives 3 countdown seconds here and again at
            // capture time.
            cameraConfig.recording = enabled;
            cameraConfig.zoomLevel = delayMillis;
            countdownSeconds = delayMillis / 1000;
        }

        @Override
        public void onLuminousCompensationChanged(boolean enabled) {
            // Fill light is stored in rotated. applyBrightness then sets window brightness to 255
            // while it is on, or back to the value saved in onAttach.
            cameraConfig.rotated = enabled;
            applyBrightness();
        }

        @Override
        public void onTouchTakeChanged(boolean enabled) {
            cameraConfig.grayscale = enabled;
        }

        @Override
        public void onBlurChanged(boolean enabled) {
            FilterManager.getInstance().setPreviewOption(enabled);
        }

        @Override
        public void onGridChanged(boolean visible) {
            // Only visibility changes here; the grid's size and position are set per ratio in
            // updateLayoutForRatio.
            gridLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    };

    private static final String logTag = "CameraPreviewFragment";
    private static final boolean debugEnabled = true;
    private static final String dialogTag = "dialog";


    /**
     * Screen size read in onAttach and used to size the grid overlay for each aspect ratio.
     */
    private int screenWidth;
    private int screenHeight;

    private TextView delayTimeText;
    private TextView fpsText;
    private TextView filterText;
    private TextView poseText;

    private ImageView closeButton;
    private ImageView moreButton;
    private ImageView ratioButton;
    private ImageView settingButton;
    private ImageView turnButton;
    private ImageView shutterButton;
    private ImageView poseImage;
    private ImageView poseIcon;

    private SettingPopupWindow moreMenu;
    private RatioPopupWindow ratioMenu;

    /**
     * Read in onClick; setMoreMenuFlag dismisses the settings popup and hides the panels only when
     * this is true.
     */
    private boolean moreMenuFlag;

    private CainSurfaceView surfaceView;
    private AspectFrameLayout aspectLayout;
    private FrameLayout gridLayout;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;

    private CameraConfig cameraConfig;
    private ResultCallback effectListener;

    /**
     * Takes the shared CameraConfig singleton at construction, so every listener below works on
     * the same settings object.
     */
    public CameraPreviewFragment() {
        cameraConfig = CameraConfig.getInstance();
    }

    private ZoomCallback zoomListener = new ZoomCallback() {
        @Override
        public void onZoomChanged(float fps) {
            // Posted to the main handler because the value updates a TextView. The text shows only
            // while cameraConfig.paused is set and is hidden otherwise.
            mainHandler.post(() -> showFps(fps));
        }

        private void showFps(float fps) {
            if (cameraConfig.paused) {
                fpsText.setText("fps = " + fps);
                fpsText.setVisibility(View.VISIBLE);
            } else {
                fpsText.setVisibility(View.GONE);
            }
        }
    };

    private RawFrameCallback frameListener = new RawFrameCallback() {
        @Override
        public void onFrame(ByteBuffer buffer, int width, int height) {
            // On the main thread, each raw frame is saved to the path from
            // FileUtils.getOutputPath, and that path is passed to effectListener if one is set.
            mainHandler.post(() -> saveFrame(buffer, width, height));
        }

        private void saveFrame(ByteBuffer buffer, int width, int height) {
            String path = FileUtils.getOutputPath(activity);
            BitmapUtils2.saveFrame(path, buffer, width, height);
            if (effectListener != null) {
                effectListener.onPath(path);
            }
        }
    };

    private PictureCallback captureListener = new PictureCallback() {
        @Override
        public void onCapture() {

        }

        @Override
        public void onPictureData(byte[] data) {
            // Only the picture data callback acts: it restarts the preview through onPictureTaken,
            // and the data bytes are not used here.
            onPictureTaken();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        // Main-looper handler so callbacks from FilterManager and posted layout work run on the UI
        // thread.
        mainHandler = new Handler(context.getMainLooper());
        screenWidth = DisplayUtils.getScreenWidth(activity);
        screenHeight = DisplayUtils.getScreenHeight(activity);
        // pendingFrameIndex is the brightness that applyBrightness restores when fill light is
        // off: -1 when rotation is ROTATION_90, otherwise the brightness read now.
        if (ScreenUtils.getRotation(activity) == Surface.ROTATION_90) {
            cameraConfig.pendingFrameIndex = -1;
        } else {
            cameraConfig.pendingFrameIndex = ScreenUtils.getBrightness(activity);
        }
        // These flags are checked once here; later changes come only from
        // onRequestPermissionsResult.
        cameraPermissionGranted = PermissionUtils.checkPermission(activity, Manifest.permission.CAMERA);
        storagePermissionGranted = PermissionUtils.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // hdrEnabled on the shared config tracks the audio permission, here and in the request
        // code 3 result.
        cameraConfig.hdrEnabled = PermissionUtils.checkPermission(activity, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the three callbacks before init, using the activity stored in onAttach;
        // onDestroy releases the same singleton.
        FilterManager.getInstance()
                .setCaptureListener(captureListener)
                .setFrameListener(frameListener)
                .setZoomListener(zoomListener)
                .init(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_camera_preview, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without camera permission nothing is bound and the view fields stay null until
        // onRequestPermissionsResult binds them on a camera grant.
        if (cameraPermissionGranted) {
            bindViews(rootView);
        } else {
            requestCameraPermission();
        }
    }

    /**
     * Finds every view, creates the preview surface and wires all listeners; every handler that
     * touches a view field depends on this having run.
     */
    private void bindViews(View rootView) {
        poseImage = (ImageView) rootView.findViewById(R.id.iv_pose);
        poseIcon = (ImageView) rootView.findViewById(R.id.iv_pose_);
        poseText = (TextView) rootView.findViewById(R.id.tv_pose_);
        filterText = (TextView) rootView.findViewById(R.id.tv_filter_);
        gridLayout = (FrameLayout) rootView.findViewById(R.id.fl_grid);
        delayTimeText = (TextView) rootView.findViewById(R.id.tv_delay_time);


        VerticalSeekBar verticalSeekBar = (VerticalSeekBar) rootView.findViewById(R.id.seek_bright);
        // Slider runs from 0 to 255 and starts at the current screen brightness. Each change
        // writes both the system setting and this window's brightness.
        verticalSeekBar.setMax(255);
        verticalSeekBar.setProgress(ScreenUtils.getBrightness(activity));
        verticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ScreenUtils.setSystemBrightness(activity, progress);
                ScreenUtils.applyWindowBrightness(activity, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        aspectLayout = (AspectFrameLayout) rootView.findViewById(R.id.layout_aspect);
        // The preview surface is created in code and gets its swipe and touch listeners before it
        // is added to the aspect layout.
        surfaceView = new CainSurfaceView(activity);
        surfaceView.setSwipeListener(swipeListener);
        surfaceView.setTouchListener(touchListener);
        aspectLayout.addView(surfaceView);

        // With a navigation bar, the ratio comes from the real display size minus the bottom
        // indicator height. For example, 1080 by 2340 with a 100 px indicator gives 1080 / 2240,
        // about 0.48. The local width and height hide the fields of the same names.
        if (DisplayUtils.hasNavigationBar(activity)) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            float bottomHeight = activity.getResources().getDimension(R.dimen.bottom_indicator_height);
            float dynamicScreenHeight = (screenHeight - bottomHeight);
            float rate = screenWidth / dynamicScreenHeight;
            aspectLayout.setAspectRatio(rate);
        }
        aspectLayout.requestLayout();

        // Hands the surface to FilterManager, which renders the preview into it.
        FilterManager.getInstance().setSurfaceView(surfaceView);


        topLayout = (LinearLayout) rootView.findViewById(R.id.layout_preview_top);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        fpsText = (TextView) rootView.findViewById(R.id.tv_fps);

        moreButton = (ImageView) rootView.findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);

        ratioButton = (ImageView) rootView.findViewById(R.id.iv_Ratio);
        ratioButton.setOnClickListener(this);

        turnButton = (ImageView) rootView.findViewById(R.id.iv_turn);
        turnButton.setOnClickListener(this);

        settingButton = (ImageView) rootView.findViewById(R.id.iv_setting);
        settingButton.setOnClickListener(this);

        LinearLayout filterItem = (LinearLayout) rootView.findViewById(R.id.ll_filter);
        filterItem.setOnClickListener(this);

        LinearLayout poseItem = (LinearLayout) rootView.findViewById(R.id.ll_pose);
        poseItem.setOnClickListener(this);

        RatioImageView ratioImageView = (RatioImageView) rootView.findViewById(R.id.iv_ratio);
        ratioImageView.setRatioType(cameraConfig.aspectRatio);
        ratioImageView.setRatioListener(ratioListener);
        // Starts at 4:3, matching the default of currentRatioName; the layout work is posted to
        // run later.
        applyRatio(AspectRatio.RATIO_4_3);

        bottomLayout = (LinearLayout) rootView.findViewById(R.id.layout_bottom);
        shutterButton = (ImageView) rootView.findViewById(R.id.iv_shutter);
        shutterButton.setOnClickListener(this);

        // Opens the effect panel on tab 1, which also hides the bottom bar.
        showEffectFragment(1);
    }

    public void showPoseImage(Integer resId) {
        // -1 hides the pose overlay; any other id is loaded into it with Glide.
        if (resId == -1) {
            poseImage.setVisibility(View.GONE);
        } else {
            poseImage.setVisibility(View.VISIBLE);
            Glide.with(activity).load(resId).into(poseImage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the fill-light or saved brightness wins over changes made
        // while the fragment was paused.
        applyBrightness();
    }

    private void applyBrightness() {
        ScreenUtils.applyWindowBrightness(activity, cameraConfig.rotated ? 255 : cameraConfig.pendingFrameIndex);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The layouts exist only after bindViews; without camera permission the call is skipped,
        // because hideEffectFragment uses both of them.
        if (topLayout != null && bottomLayout != null) {
            hideEffectFragment();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onDestroy() {
        // The listener is cleared and both singletons are released before super.onDestroy; the
        // callbacks set in onCreate were registered on this FilterManager.
        effectListener = null;
        FilterManager.getInstance().release();
        ResourceManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    /**
     * Each choice applies the ratio, swaps the ratio button icon with Glide and closes the popup.
     * The 16:9 choice shows the 9:16 icon and 4:3 shows the 3:4 icon.
     */
    private RatioPopupWindow.RatioListener ratioMenuListener = new RatioPopupWindow.RatioListener() {
        @Override
        public void onRatio169() {
            applyRatio(AspectRatio.Ratio_16_9);
            Glide.with(activity).load(R.drawable.ic_9_16).into(ratioButton);
            dismissRatioMenu();
        }

        @Override
        public void onRatio34() {
            applyRatio(AspectRatio.RATIO_4_3);
            Glide.with(activity).load(R.drawable.ic_3_4).into(ratioButton);
            dismissRatioMenu();
        }

        @Override
        public void onRatio11() {
            applyRatio(AspectRatio.RATIO_1_1);
            Glide.with(activity).load(R.drawable.ic_1_1).into(ratioButton);
            dismissRatioMenu();
        }
    };

    private void dismissRatioMenu() {
        // Closing the popup also hides the effect panel and restores the bars; when the popup is
        // not showing, nothing happens.
        if (ratioMenu != null && ratioMenu.isShowing()) {
            ratioMenu.dismiss();
            hideEffectFragment();
        }
    }


    @Override
    public void onClick(View v) {
        // Every click first closes open popups: the settings popup only when moreMenuFlag is set,
        // the ratio popup always.
        if (moreMenu != null && moreMenu.isShowing()) {
            setMoreMenuFlag(moreMenuFlag);
        }
        dismissRatioMenu();
        int id = v.getId();
        if (id == R.id.iv_close) {
            activity.finish();
            // Finishes the host activity and replaces the exit animation with a slide down.
            activity.overridePendingTransition(0, R.anim.anim_slide_down);
            return;
        }
        if (id == R.id.iv_turn) {
            switchCamera();
            return;
        }
        if (id == R.id.ll_filter) {
            // The filter item opens tab 2 and calls onCancel on effectListener; the pose item
            // below opens tab 1 and calls onFinish.
            showEffectFragment(2);
            if (effectListener != null) {
                effectListener.onCancel();
            }
            return;
        }
        if (id == R.id.ll_pose) {
            showEffectFragment(1);
            if (effectListener != null) {
                effectListener.onFinish();
            }
            return;
        }
        if (id == R.id.iv_more) {
            showMoreMenu();
        } else if (id == R.id.iv_Ratio) {
            showRatioMenu();
        } else if (id == R.id.iv_shutter) {
            // Plays the zoom animation on the shutter, then goes through the same capture path as
            // touch-take.
            shutterButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom));
            takePicture();
        } else if (id == R.id.iv_setting) {
            startActivity(new Intent(activity, CameraSettingActivity.class));
        }
    }

    /**
     * Adds the pose resource fragment on first use and only shows it after that, then hides the
     * bottom bar.
     */
    private void showPoseResources() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (poseFragment == null) {
            poseFragment = new PreviewResourceFragment();
            transaction.add(R.id.fragment_container, poseFragment);
        } else {
            transaction.show(poseFragment);
        }
        transaction.commit();

        hideBottomLayout();
    }

    @Override
    public void onIndicatorSelected(int selectedIndex) {
        // Index 1 is the picture mode
        if (selectedIndex == 1) {
            cameraConfig.mediaType = MediaType.PICTURE;
            // Picture captures need storage, so choosing picture mode asks for it at once when it
            // is not yet granted.
            if (!storagePermissionGranted) {
                requestStoragePermission();
            }
        }
    }

    /**
     * Without camera permission, a switch becomes a permission request. Any exception from the
     * switch is shown as its class name in a toast.
     */
    private void switchCamera() {
        try {
            if (!cameraPermissionGranted) {
                requestCameraPermission();
            } else {
                FilterManager.getInstance().switchCamera();
            }
        } catch (Exception e) {
            Toast.makeText(activity, e.getClass().getName(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the flag; when it is true, dismisses the settings popup if it exists and hides the
     * effect panel.
     */
    private void setMoreMenuFlag(boolean b) {
        moreMenuFlag = b;
        if (b) {
            if (moreMenu != null) {
                moreMenu.dismiss();
            }
            hideEffectFragment();
        }
    }

    private void showMoreMenu() {
        // Creates the popup once and reuses it. The listener is set on every show, and flash state
        // from cameraConfig.flashOn is pushed after showing.
        if (moreMenu == null) {
            moreMenu = new SettingPopupWindow(activity);
        }
        moreMenu.setSettingListener(moreMenuListener);
        moreMenu.showAsDropDown(moreButton, Gravity.BOTTOM, 0, 0);
        moreMenu.setFlashEnabled(cameraConfig.flashOn);
    }

    private void showRatioMenu() {
        // Created once and reused, with the listener set again on every show.
        if (ratioMenu == null) {
            ratioMenu = new RatioPopupWindow(activity);
        }
        ratioMenu.setRatioListener(ratioMenuListener);
        ratioMenu.showAsDropDown(ratioButton, Gravity.BOTTOM, 0, 0);
    }


    private RatioImageView.RatioChangeListener ratioListener = new RatioImageView.RatioChangeListener() {
        @Override
        public void onChanged(AspectRatio aspectRatio) {
            selectRatio(aspectRatio);
        }
    };

    /**
     * Creates and adds the effect fragment on first use and shows it afterwards. It then scrolls
     * to effectIndex and selects tab index; effectVisible is set first so a later hide knows to
     * act.
     */
    private void showEffectFragment(int index) {
        effectVisible = true;

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (effectFragment == null) {
            effectFragment = new PreviewEffectFragment();
            transaction.add(R.id.fragment_container, effectFragment);
        } else {
            transaction.show(effectFragment);
        }
        transaction.commit();

        effectFragment.scrollToFilter(effectIndex);
        effectFragment.setCurrentTab(index);

        hideBottomLayout();
    }

    public void hideEffectFragment() {
        if (effectVisible) {
            effectVisible = false;
            if (effectFragment != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.hide(effectFragment);
                transaction.commit();
            }
        }
        // The bars are shown even when nothing was hidden, so this also serves to restore the top
        // and bottom bars.
        showBottomLayout();
        topLayout.setVisibility(View.VISIBLE);
    }


    private void hideBottomLayout() {
        bottomLayout.setVisibility(View.GONE);
    }

    private void showBottomLayout() {
        bottomLayout.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Requests storage permission when it is missing, and does nothing outside picture media type.
     * With the delay on and no capture pending, it schedules a capture after zoomLevel ms and
     * starts the countdown at once; otherwise it captures immediately.
     */
    public void takePicture() {
        if (storagePermissionGranted) {
            if (cameraConfig.mediaType == MediaType.PICTURE) {
                if (cameraConfig.recording && !captureScheduled) {
                    captureScheduled = true;
                    countdownSeconds = cameraConfig.zoomLevel / 1000;
                    mainHandler.postDelayed(() -> onCaptureDelayFinished(), cameraConfig.zoomLevel);
                    countdownHandler.postDelayed(countdownRunnable, 0);
                } else {
                    FilterManager.getInstance().takePicture();
                }
            }
        } else {
            requestStoragePermission();
        }
    }

    private void onCaptureDelayFinished() {
        // Clears the pending flag before capturing, so the next shutter press can schedule a new
        // delay.
        captureScheduled = false;
        FilterManager.getInstance().takePicture();
    }

    private void loadFilterFile(int index) {
        if (index < AppInitializer.getItems().size()) {
            // Builds the path from the filter directory and the item's file name. A load failure
            // is printed and leaves filter null, which is still passed to setGpuFilter; indexes at
            // or past the list size do nothing.
            String path = AppInitializer.getFilterDir(activity) + File.separator + AppInitializer.getItems().get(index).fileName;
            GpuFilter filter = null;
            try {
                filter = FilterLoader.load(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            FilterManager.getInstance().setGpuFilter(filter);
        }
    }

    private void applyRatio(AspectRatio ratioType) {
        // Stores the ratio on CameraConfig at once and posts the view work, so the layout update
        // runs as a later main-thread message.
        cameraConfig.setAspectRatio(ratioType);
        mainHandler.post(() -> updateLayoutForRatio(ratioType));
    }

    private void updateLayoutForRatio(final AspectRatio ratioType) {
        // Sizes the aspect layout from cameraConfig.previewRatio, then resets rendering and passes
        // the surface's current width and height as the preview size.
        aspectLayout.setAspectRatio(cameraConfig.previewRatio);
        FilterManager.getInstance().resetRender();
        FilterManager.getInstance().setPreviewSize(surfaceView.getWidth(), surfaceView.getHeight());

        currentRatioName = ratioType.name();
        FrameLayout.LayoutParams gridLayoutParams = null;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) aspectLayout.getLayoutParams();
        // Matched on the enum constant name, so each case string must equal the constant's exact
        // spelling, including the mixed case of Ratio_16_9.
        switch (ratioType.name()) {
            case "Ratio_16_9":
                filterText.setTextColor(Color.WHITE);
                poseText.setTextColor(Color.WHITE);
                poseIcon.setImageResource(R.drawable.ic_pose_w);

                // 16:9 fills the whole screen with no top margin, white labels, the plain icon set
                // and a translucent black bottom bar over the preview.
                gridLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
                gridLayoutParams.topMargin = 0;
                params.topMargin = 0;

                closeButton.setImageResource(R.drawable.ic_back);
                moreButton.setImageResource(R.drawable.ic_more);
                settingButton.setImageResource(R.drawable.ic_set);
                turnButton.setImageResource(R.drawable.ic_turn);

                bottomLayout.setBackgroundColor(Color.parseColor("#60000000"));
                break;
            case "RATIO_1_1":
                filterText.setTextColor(Color.parseColor("#2a2a30"));
                poseText.setTextColor(Color.parseColor("#2a2a30"));
                poseIcon.setImageResource(R.drawable.ic_pose);

                // 1:1 uses a screenWidth square, with both the grid and the preview pushed down 60
                // dp, dark labels, the _b icon set and a white bottom bar.
                gridLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
                gridLayoutParams.topMargin = DensityUtils.dpToPx(activity, 60.0F);
                params.topMargin = DensityUtils.dpToPx(activity, 60.0F);

                closeButton.setImageResource(R.drawable.ic_back_b);
                moreButton.setImageResource(R.drawable.ic_more_b);
                settingButton.setImageResource(R.drawable.ic_set_b);
                turnButton.setImageResource(R.drawable.ic_turn_b);

                bottomLayout.setBackgroundColor(Color.WHITE);
                break;
            case "RATIO_4_3":
                filterText.setTextColor(Color.parseColor("#2a2a30"));
                poseText.setTextColor(Color.parseColor("#2a2a30"));
                poseIcon.setImageResource(R.drawable.ic_pose);

                // Integer division runs before the multiply: a width of 1080 gives 360 * 4 = 1440,
                // and 1081 also gives 1440.
                gridLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenWidth / 3 * 4);
                gridLayoutParams.topMargin = 0;
                params.topMargin = 0;

                closeButton.setImageResource(R.drawable.ic_back);
                moreButton.setImageResource(R.drawable.ic_more);
                settingButton.setImageResource(R.drawable.ic_set);
                turnButton.setImageResource(R.drawable.ic_turn);

                bottomLayout.setBackgroundColor(Color.WHITE);
                break;
            default:
                break;
        }
        gridLayoutParams.gravity = Gravity.TOP;
        gridLayout.setLayoutParams(gridLayoutParams);
        aspectLayout.setLayoutParams(params);

        if (effectFragment != null) {
            // Passes the ratio name to the effect panel only when it exists.
            effectFragment.setRatio(ratioType.name());
        }
    }

    private void selectRatio(AspectRatio ratioType) {
        applyRatio(ratioType);
    }

    private void onPictureTaken() {
        // Runs after picture data arrives, so the preview resumes after every capture.
        FilterManager.getInstance().restartPreview();
    }

    /**
     * Receives saved frame paths and the filter and pose item clicks; cleared in onDestroy.
     */
    public void setEffectListener(ResultCallback listener) {
        effectListener = listener;
    }

    public boolean isFlashAvailable() {
        return false;
    }

    private void requestCameraPermission() {
        // Uses request code 1 for camera, 2 for storage and 3 for audio, matched in
        // onRequestPermissionsResult. When a rationale is due, a confirm dialog is shown instead
        // of the system prompt.
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            PermissionConfirmDialogFragment.newInstance(getString(R.string.request_camera_permission), 1, true)
                    .show(getChildFragmentManager(), dialogTag);
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    1);
        }

    }

    private void requestStoragePermission() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionConfirmDialogFragment.newInstance(getString(R.string.request_storage_permission), 2)
                    .show(getChildFragmentManager(), dialogTag);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        }
    }

    private void requestAudioPermission() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
            PermissionConfirmDialogFragment.newInstance(getString(R.string.request_sound_permission), 3)
                    .show(getChildFragmentManager(), dialogTag);
        } else {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                    3);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // A result counts as granted only with exactly one entry that is PERMISSION_GRANTED. A
            // camera grant binds the views that onActivityCreated skipped; a denial shows an error
            // dialog.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraPermissionGranted = true;
                bindViews(rootView);
            } else {
                PermissionErrorDialogFragment.newInstance(getString(R.string.request_camera_permission), 1, true)
                        .show(getChildFragmentManager(), dialogTag);
            }
        } else if (requestCode == 2) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                storagePermissionGranted = true;
            } else {
                PermissionErrorDialogFragment.newInstance(getString(R.string.request_storage_permission), 2)
                        .show(getChildFragmentManager(), dialogTag);
            }
        } else if (requestCode == 3) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraConfig.hdrEnabled = true;
            } else {
                PermissionErrorDialogFragment.newInstance(getString(R.string.request_sound_permission), 3)
                        .show(getChildFragmentManager(), dialogTag);
            }
        } else {
            // Any other request code goes to the default fragment handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
