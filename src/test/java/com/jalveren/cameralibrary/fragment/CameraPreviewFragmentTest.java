/*
 * Drives the camera screen end to end under Robolectric. openCamera registers a back and a front
 * camera with the camera shadow, resets the shared CameraConfig and builds CameraActivity. It then
 * hands the fake surface to every holder callback, so the render thread named CameraPreviewThread
 * starts and opens the camera. Work is stepped by hand: idleRender runs the render thread's queued
 * messages and idleMain the UI thread's. Each test clicks views, feeds preview frames or touches,
 * and checks the camera shadow, the config flags and the saved picture. closeCamera destroys the
 * activity and waits for the render thread to end.
 */
package com.jalveren.cameralibrary.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.tap;

import android.Manifest;
import android.app.Application;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalveren.cameralibrary.activity.CameraActivity;
import com.jalveren.cameralibrary.adapter.PreviewFilterAdapter;
import com.jalveren.cameralibrary.widget.CainSurfaceView;
import com.selvarel.bitslice.AppInitializer;
import com.selvarel.bitslice.CameraConfig;
import com.selvarel.bitslice.CameraManager;
import com.selvarel.bitslice.FilterItem;
import com.selvarel.bitslice.FilterLoader;
import com.selvarel.bitslice.FilterManager;
import com.selvarel.bitslice.MediaType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

/**
 * The camera screen as the home screen opens it: CameraActivity with its preview fragment, the
 * preview surface handed to the render thread, the camera run by Robolectric's camera shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewFragmentTest {

    /**
     * One CameraConfig instance serves the whole run, so every flag a test reads is first set in
     * openCamera.
     */
    private final CameraConfig config = CameraConfig.getInstance();
    /**
     * Paths the media listener reports for pictures, in order; video paths are not collected.
     */
    private final List<String> pictures = new ArrayList<>();
    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;
    private CainSurfaceView surfaceView;
    /**
     * The render thread's looper, found by thread name after the surface is created; it is null
     * until then.
     */
    private Looper renderLooper;

    @Before
    public void openCamera() {
        Application app = RuntimeEnvironment.getApplication();
        // Camera and storage are granted up front; one test takes camera back to reach the
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Each camera's id is its facing constant, since addCamera keys the info by facing. The
        // back camera is mounted at 90 degrees and the front at 270.
        addCamera(Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        // The settings are one instance for the whole run.
        config.cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        config.mirrorPreview = false;
        config.saving = false;
        config.recording = false;
        config.grayscale = false;
        config.rotated = false;
        config.mediaSelectListener = (path, type) -> {
            if (type == MediaType.PICTURE) {
                pictures.add(path);
            }
        };
        // setup() runs create, start and resume. idleMain then runs what these left posted on the
        // main looper, before the surface view is looked up.
        controller = Robolectric.buildActivity(CameraActivity.class).setup();
        activity = controller.get();
        idleMain();
        // The preview surface is the first child of layout_aspect.
        surfaceView = (CainSurfaceView) ((ViewGroup) activity.findViewById(R.id.layout_aspect)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder =
                ((ShadowSurfaceView) Shadow.extract(surfaceView)).getFakeSurfaceHolder();
        // The callback list is copied first, so a callback that adds or removes holder callbacks
        // cannot disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // A 720x960 RGBA surface, a 3:4 portrait size, is reported as changed.
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 720, 960);
        // Only a live thread named CameraPreviewThread counts, so a finished render thread from an
        // earlier test is not picked up.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().isAlive() && "CameraPreviewThread".equals(looper.getThread().getName())) {
                renderLooper = looper;
            }
        }
        // Running the render looper's queue lets the camera open and start previewing before any
        // test begins.
        idleRender();
    }

    @After
    public void closeCamera() throws InterruptedException {
        controller.pause().stop().destroy();
        // Waits up to five seconds for the render thread to end after destroy, so the next test's
        // search finds only its own thread.
        renderLooper.getThread().join(5000);
        // The listener captures this instance's pictures list, so it is dropped from the shared
        // config.
        config.mediaSelectListener = null;
    }

    @Test
    public void opensFrontCameraWithPreviewAndSwitchesToBack() {
        Camera front = CameraManager.getInstance().getCamera();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(front).isPreviewing());
        // One NV21 buffer of the chosen preview size waits for frames.
        Camera.Size size = front.getParameters().getPreviewSize();
        // NV21 uses 12 bits per pixel, so a 640x480 preview would need 640*480*3/2 = 460800 bytes.
        assertEquals(size.width * size.height * 3 / 2, shadowOf(front).getAddedCallbackBuffers().get(0).length);

        // Switching releases the front camera and opens the back one; the test sees this only
        // after the render looper has run.
        activity.findViewById(R.id.iv_turn).performClick();
        idleRender();

        assertTrue(shadowOf(front).isReleased());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(CameraManager.getInstance().getCamera()).isPreviewing());
    }

    @Test
    public void shutterIsServedByTheNextPreviewFrame() {
        activity.findViewById(R.id.iv_shutter).performClick();
        // The shutter only raises config.saving; no picture exists until a frame arrives.
        assertTrue(config.saving);
        assertTrue(pictures.isEmpty());

        Camera camera = CameraManager.getInstance().getCamera();
        // A sixteen-byte frame goes through the preview callback. Once the render and then the
        // main looper have run, saving is cleared and one picture path has been reported.
        shadowOf(camera).invokePreviewCallback(new byte[16]);
        idleRender();
        idleMain();

        assertFalse(config.saving);
        assertEquals(1, pictures.size());
    }

    @Test
    public void capturedFrameIsWrittenUprightToTheOutputFolder() throws Exception {
        // GL hands rows bottom-up: the first eight rows are the bottom of the picture.
        int size = 16;
        // Four bytes per pixel in R, G, B, A order, so a 16x16 frame takes 1024 bytes.
        ByteBuffer frame = ByteBuffer.allocateDirect(size * size * 4);
        for (int i = 0; i < size * size; i++) {
            // Pixels 0..127 are the first eight rows, written red (255,0,0,255); the last eight
            // rows are blue (0,0,255,255).
            boolean bottom = i < size * size / 2;
            frame.put((byte) (bottom ? 255 : 0)).put((byte) 0).put((byte) (bottom ? 0 : 255)).put((byte) 255);
        }
        // Rewound so onFrame reads from the first byte.
        frame.rewind();

        // The frame callback is called directly, bypassing the render thread; idleMain then lets
        // the saved path reach the listener.
        config.frameCallback.onFrame(frame, size, size);
        idleMain();

        assertEquals(1, pictures.size());
        File file = new File(pictures.get(0));
        // Pictures go to the app's own external Pictures folder.
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), file.getParentFile());
        BufferedImage image = ImageIO.read(file);
        assertEquals(size, image.getWidth());
        // Rows 1 and 14 of the middle column sit clear of the edge rows. getRGB returns ARGB, so &
        // 0xFF is blue and >> 16 & 0xFF is red. An upright save has blue on top and red at the
        // bottom, the reverse of the buffer order.
        int top = image.getRGB(size / 2, 1);
        int bottom = image.getRGB(size / 2, size - 2);
        assertTrue(Integer.toHexString(top), (top & 0xFF) > 200 && (top >> 16 & 0xFF) < 60);
        assertTrue(Integer.toHexString(bottom), (bottom >> 16 & 0xFF) > 200 && (bottom & 0xFF) < 60);
    }

    @Test
    public void timerCountsDownThreeThenSevenSecondsBeforeCapturing() {
        View timer = openSettings().findViewById(R.id.layout_time_lapse);
        TextView countdown = activity.findViewById(R.id.tv_delay_time);
        // One press of the timer option selects three seconds. The countdown reads 3, 2, 1, one
        // per simulated second, and saving stays false until the third second has passed.
        timer.performClick();
        activity.findViewById(R.id.iv_shutter).performClick();
        for (String second : new String[]{"3", "2", "1"}) {
            idleMain();
            assertEquals(second, countdown.getText().toString());
            assertFalse(config.saving);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(config.saving);
        assertEquals(View.GONE, countdown.getVisibility());

        config.saving = false;
        timer.performClick();
        // The second press selects seven seconds. The clock is read at the press so the idle can
        // stop exactly 6900 ms after it: nothing is saved yet, and 100 ms more reaches 7000 ms and
        // the capture.
        long pressed = SystemClock.uptimeMillis();
        activity.findViewById(R.id.iv_shutter).performClick();
        idleMain();
        assertEquals("7", countdown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pressed + 6900 - SystemClock.uptimeMillis()));
        assertFalse(config.saving);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(config.saving);

        // A third press turns the timer off: the shutter captures at once.
        config.saving = false;
        timer.performClick();
        activity.findViewById(R.id.iv_shutter).performClick();
        assertTrue(config.saving);
    }

    @Test
    public void flashTurnsTheTorchOnAndOff() {
        View flash = openSettings().findViewById(R.id.layout_flash);
        // Each press toggles the flash: first torch, then off, both read back from the camera's
        // parameters.
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH,
                CameraManager.getInstance().getCamera().getParameters().getFlashMode());
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF,
                CameraManager.getInstance().getCamera().getParameters().getFlashMode());
    }

    @Test
    public void gridShowsAndHides() {
        View grid = openSettings().findViewById(R.id.layout_grid);
        grid.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_grid).getVisibility());
        grid.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.fl_grid).getVisibility());
    }

    @Test
    public void tapFocusesOnTheTappedAreaUnlessTouchCaptureIsOn() {
        Camera camera = CameraManager.getInstance().getCamera();
        // Screens.tap idles past the double-tap wait, so the single tap is confirmed.
        tap(surfaceView, surfaceView.getWidth() / 2f, surfaceView.getHeight() / 2f);
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        // The centre of the view is the centre of the camera's -1000..1000 space.
        Rect centre = camera.getParameters().getFocusAreas().get(0).rect;
        // The area is 100 units wide in the 2000-unit span from -1000 to 1000, a twentieth of it;
        // a 5-unit slack covers rounding at the centre.
        assertEquals(100, centre.width());
        assertTrue(centre.toString(), Math.abs(centre.centerX()) <= 5 && Math.abs(centre.centerY()) <= 5);

        // At the top left corner the area stays inside the camera's -1000..1000 space.
        tap(surfaceView, 0f, 0f);
        // A square centred on the corner would reach past the edge. Instead it keeps its 100-unit
        // size and ends exactly at the edge on both axes.
        assertEquals(new Rect(-1000, 900, -900, 1000), camera.getParameters().getFocusAreas().get(0).rect);

        // With touch capture on, a tap takes a picture, so saving becomes true.
        openSettings().findViewById(R.id.layout_touch_take).performClick();
        tap(surfaceView, 10f, 10f);
        assertTrue(config.saving);
    }

    @Test
    public void fillLightAndSliderSetTheScreenBrightness() {
        // The fill-light switch sets the window to full brightness, 1.
        openSettings().findViewById(R.id.sw_luminous_compensation).performClick();
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        SeekBar slider = activity.findViewById(R.id.seek_bright);
        // Moving the slider overrides that: progress 51 gives 0.2, which is 51/255.
        slider.setProgress(51);
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void ratioMenuMakesTheFrameSquareBelowTheTopBar() {
        activity.findViewById(R.id.iv_Ratio).performClick();
        // The ratio menu is a popup window, so its 1:1 row is clicked inside the popup's own view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.ll_1_1).performClick();
        idleMain();

        assertEquals(1f, config.previewRatio, 0f);
        FrameLayout.LayoutParams grid = (FrameLayout.LayoutParams) activity.findViewById(R.id.fl_grid).getLayoutParams();
        assertEquals(grid.width, grid.height);
        // A square frame sits under the 60dp top bar, so both the grid and the preview container
        // get that margin in pixels; at density 2 it is 120.
        int topBar = Math.round(60 * activity.getResources().getDisplayMetrics().density);
        assertEquals(topBar, grid.topMargin);
        assertEquals(topBar, ((FrameLayout.LayoutParams) activity.findViewById(R.id.layout_aspect).getLayoutParams()).topMargin);
        // The chosen ratio is also kept in a static field under the name RATIO_1_1.
        assertEquals("RATIO_1_1", CameraPreviewFragment.currentRatioName);
    }

    @Test
    public void ratioButtonStepsToFullScreenSixteenByNine() {
        View ratio = activity.findViewById(R.id.iv_ratio);
        // Two presses of the ratio button from the starting ratio reach 16:9, kept as width/height
        // 9/16 = 0.5625. The frame then fills the screen width with no top margin.
        ratio.performClick();
        ratio.performClick();
        idleMain();

        assertEquals(9f / 16f, config.previewRatio, 0f);
        FrameLayout.LayoutParams grid = (FrameLayout.LayoutParams) activity.findViewById(R.id.fl_grid).getLayoutParams();
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, grid.width);
        assertEquals(0, grid.topMargin);
        assertEquals("Ratio_16_9", CameraPreviewFragment.currentRatioName);
    }

    @Test
    public void filterFromTheListThenBySwipe() throws Exception {
        // The panel opens on the pose tab; it closes first to bring back the bottom bar.
        activity.findViewById(R.id.iv_down).performClick();
        idleMain();
        // ll_filter opens the filter list. Row 1 selects item 1's filter, compared by identity
        // with the one the loader returns for that file.
        activity.findViewById(R.id.ll_filter).performClick();
        idleMain();
        List<FilterItem> items = AppInitializer.getItems();
        RecyclerView list = activity.findViewById(R.id.preview_filter_list);
        list.getChildAt(1).performClick();
        assertSame(filterOf(items.get(1)), currentFilter());

        // A leftward swipe steps to the next filter, item 2, and the list's selection follows to
        // position 2.
        swipeLeft();
        assertSame(filterOf(items.get(2)), currentFilter());
        assertEquals(2, ((PreviewFilterAdapter) list.getAdapter()).getSelectedPosition());

        // Row 0 clears the filter: FilterManager's private filter field becomes null.
        list.getChildAt(0).performClick();
        assertNull(ReflectionHelpers.getField(FilterManager.getInstance(), "filter"));
    }

    @Test
    public void poseTapOverlaysThePairedImageAndNoneTakesItAway() {
        RecyclerView poses = activity.findViewById(R.id.rlv_pose);
        // The first pose shows its paired image in iv_pose; the none button hides it again.
        poses.getChildAt(0).performClick();
        ImageView overlay = activity.findViewById(R.id.iv_pose);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        activity.findViewById(R.id.iv_none).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void withoutCameraPermissionTheAskingScreenSurvivesThePermissionDialog() {
        // Camera permission is denied for a second activity built beside the one from openCamera;
        // its first request must be for CAMERA.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<CameraActivity> asking = Robolectric.buildActivity(CameraActivity.class).setup();
        idleMain();
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(asking.get()).getLastRequestedPermission().requestedPermissions[0]);

        // The system permission dialog pauses the screen while it shows.
        asking.pause().resume();
        // Passing means the pause and resume around the dialog and the full teardown end without
        // an exception.
        asking.pause().stop().destroy();
    }

    private Object currentFilter() {
        // Read by reflection from FilterManager's private field; a null means no filter is set,
        // and the test fails here.
        Object filter = ReflectionHelpers.getField(FilterManager.getInstance(), "filter");
        assertNotNull(filter);
        return filter;
    }

    /**
     * The filter of the item's file; the loader keeps each file's filter, so this is the very
     * filter the camera got when it loaded that file.
     */
    private Object filterOf(FilterItem item) throws Exception {
        return FilterLoader.loadFilter(AppInitializer.getFilterDir(activity) + File.separator + item.fileName);
    }

    private View openSettings() {
        activity.findViewById(R.id.iv_more).performClick();
        // iv_more opens the settings popup, and its content view is where each option is found.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private void swipeLeft() {
        // The swipe runs along the vertical middle from 90% of the width through 54% to 18%, right
        // to left, in 20 ms.
        float y = surfaceView.getHeight() / 2f;
        float right = surfaceView.getWidth() * 0.9f;
        long time = SystemClock.uptimeMillis();
        surfaceView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, right, y, 0));
        surfaceView.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, right * 0.6f, y, 0));
        surfaceView.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, right * 0.2f, y, 0));
        idleMain();
    }

    private static void addCamera(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        // Registered under the facing constant, so that value is also the camera id that
        // config.cameraId uses.
        ShadowCamera.addCameraInfo(facing, info);
    }

    private void idleRender() {
        // Runs only what is already queued on the render thread's looper.
        shadowOf(renderLooper).idle();
    }

    private static void idleMain() {
        // Runs only what is already queued on the main looper, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
