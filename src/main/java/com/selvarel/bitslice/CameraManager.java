/*
 * Opens, configures and releases a single android.hardware.Camera held in a lazily created
 * singleton, and turns screen taps into focus areas. openCamera picks a target size from
 * CameraConfig.previewRatio and opens the configured camera id. It then applies a fixed FPS range
 * if one matches, preview and picture sizes chosen by chooseSize, the display orientation and
 * continuous focus, writing each chosen value back into CameraConfig. The caller then attaches a
 * texture with setPreviewTexture and calls startPreview; release tears everything down and allows
 * the next startPreview. Most public methods do nothing while no camera is open, and most catch
 * exceptions and only print them.
 */
package com.selvarel.bitslice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相机管理器（单例）
 */
public class CameraManager {

    private Camera camera;
    /**
     * True until startPreview succeeds, and set back only by release; it keeps startPreview from
     * calling Camera.startPreview twice on the same camera.
     */
    private boolean previewStopped = true;

    private CameraManager() {
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * makes that creation thread-safe.
     */
    static class InstanceHolder {
        public static CameraManager instance = new CameraManager();

        private InstanceHolder() {
        }
    }

    public static CameraManager getInstance() {
        return InstanceHolder.instance;
    }

    public void openCamera(Context context) {
        openCameraWithFps(context, CameraConfig.DEFAULT_FPS);
    }

    private void openCameraWithFps(Context context, int fps) {
        int width, height;
        // Exact float comparison: only 4:3 requests 1024x768, and any other ratio, 1:1 included,
        // requests 1280x720.
        if (CameraConfig.getInstance().previewRatio == CameraConfig.RATIO_4_3) {
            width = CameraConfig.WIDTH_4_3;
            height = CameraConfig.PREVIEW_HEIGHT_4_3;
        } else {
            width = CameraConfig.WIDTH_16_9;
            height = CameraConfig.HEIGHT_16_9;
        }
        openCameraById(context, CameraConfig.getInstance().cameraId, fps, width, height);
        // Runs even when opening failed and camera is still null; setContinuousFocus checks for
        // that.
        setContinuousFocus(context);
    }

    private void openCameraById(Context context, int cameraId, int fps, int width, int height) {
        // Without the camera permission nothing is opened and the field keeps its previous value;
        // only a toast is shown.
        if (PermissionUtils.hasPermission(context, Manifest.permission.CAMERA)) {
            try {
                camera = Camera.open(cameraId);
                if (camera != null) {
                    CameraConfig cameraConfig = CameraConfig.getInstance();
                    cameraConfig.cameraId = cameraId;

                    // 检查当前相机是否有闪光灯
                    Camera.Parameters parameters = camera.getParameters();
                    // flashOn records whether the camera reports a usable flash, not whether the
                    // torch is lit.
                    cameraConfig.flashOn = CameraManager.supportsFlash(parameters);

                    // 设置相机的FPS范围
                    cameraConfig.previewFps = CameraManager.chooseFps(parameters, fps * 1000);
                    parameters.setRecordingHint(true);
                    camera.setParameters(parameters);

                    // 设置预览大小size
                    applyPreviewSize(camera, width, height);
                    // 设置图片大小size
                    applyPictureSize(camera, width, height);
                    // The context is cast to Activity to read the screen rotation. A non-Activity
                    // context throws here, after the sizes were set but before
                    // setDisplayOrientation, and the catch swallows it.
                    computeDisplayOrientation((Activity)context);
                    camera.setDisplayOrientation(cameraConfig.displayOrientation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "Permission Give Failed", Toast.LENGTH_SHORT).show();
        }
    }

    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        try {
            if (camera != null) {
                camera.setPreviewTexture(surfaceTexture);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startPreview() {
        try {
            if (camera != null && previewStopped) {
                camera.startPreview();
                previewStopped = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        try {
            if (camera != null) {
                // Callbacks are detached first, then the preview is stopped and the camera
                // released. flashOn is reset even when no camera was open.
                camera.setPreviewCallback(null);
                camera.setPreviewCallbackWithBuffer(null);
                camera.addCallbackBuffer(null);
                camera.stopPreview();
                // 摄像头接口置空
                camera.release();
                camera = null;
                previewStopped = true;
            }
            CameraConfig.getInstance().flashOn = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers a buffered callback and queues one buffer. With the buffered API the camera only
     * fills queued buffers, so the callback has to re-add a buffer to keep receiving frames.
     */
    public void setPreviewCallback(Camera.PreviewCallback previewCallback, byte[] buffer) {
        try {
            if (camera != null) {
                camera.setPreviewCallbackWithBuffer(previewCallback);
                camera.addCallbackBuffer(buffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the Lower strategy. For example, asking for 1024x768 among 640x480, 1024x768 and
     * 1280x960 keeps 1024x768: a size equal on either side counts as smaller, and the largest
     * smaller one is within 80%.
     */
    private void applyPreviewSize(Camera camera, int width, int height) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();

            Camera.Size size = chooseSize(parameters.getSupportedPreviewSizes(), width, height,
                    SizeStrategy.Lower);
            parameters.setPreviewSize(size.width, size.height);

            // The size actually applied, which can differ from the request, is stored in
            // CameraConfig for other code to read.
            CameraConfig.getInstance().previewWidth = size.width;
            CameraConfig.getInstance().previewHeight = size.height;
            camera.setParameters(parameters);
        }
    }

    /**
     * No null check here; it is only reached after a camera was opened. The Max strategy picks the
     * largest same-ratio size strictly larger than the request on both sides, and otherwise falls
     * back as chooseSize does.
     */
    private void applyPictureSize(Camera camera, int width, int height) {
        Camera.Parameters parameters = camera.getParameters();

        Camera.Size size = chooseSize(parameters.getSupportedPictureSizes(), width, height, SizeStrategy.Max);
        parameters.setPictureSize(size.width, size.height);

        camera.setParameters(parameters);
    }

    /**
     * degrees is the screen rotation, and the front-camera result is negated to undo mirroring.
     * E.g. a front sensor at 270 with rotation 0 gives (360 - 270) % 360 = 90; a back sensor at 90
     * with rotation 90 gives 0.
     */
    private int computeDisplayOrientation(Activity activity) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(CameraConfig.getInstance().cameraId, cameraInfo);

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        CameraConfig.getInstance().displayOrientation = result;
        return result;
    }

    /**
     * 根据屏幕方向设置预览图片的方向
     */
    private int computeOrientationForCamera(Activity activity, int cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        CameraConfig.getInstance().displayOrientation = result;
        return result;
    }

    /**
     * 设置闪光灯打开或关闭
     *
     * @param open true，打开闪光灯；
     *             false，关闭闪光灯；
     */
    public void setTorch(boolean open) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (open) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            camera.setParameters(parameters);
        }
    }

    /**
     * Switches to auto focus, sets one weighted area at targetFocusRect and starts a focus run. If
     * the camera reports no focus areas, nothing is applied and cb is never called.
     */
    public void autoFocusAt(Rect targetFocusRect, final Camera.AutoFocusCallback cb) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> list = new ArrayList<>();
                list.add(new Camera.Area(targetFocusRect,
                        CameraConfig.DEFAULT_FOCUS_AREA_WEIGHT));
                parameters.setFocusAreas(list);
                // 只有FOCUS_MODE_AUTO和FOCUS_MODE_MACRO情况下，才能调用autoFocus
                camera.cancelAutoFocus();
                // Any running focus is cancelled before the new parameters are applied, then
                // autoFocus starts the run that reports to cb.
                camera.setParameters(parameters);
                camera.autoFocus(cb);
            }
        }
    }

    /**
     * Like autoFocusAt, but it also sets the metering area when supported. Its callback restores
     * the focus mode read on entry, e.g. continuous-picture comes back after the tap-focus run.
     */
    public void focusAt(Rect targetFocusRect) {
        try {
            if (camera != null) {
                // 获取当前聚焦模式
                String currentFocusMode = camera.getParameters().getFocusMode();
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

                if (parameters.getMaxNumFocusAreas() > 0) {
                    List<Camera.Area> list = new ArrayList<>();
                    list.add(new Camera.Area(targetFocusRect,
                            CameraConfig.DEFAULT_FOCUS_AREA_WEIGHT));
                    // 设置聚焦区域和面光源测光区域
                    if (parameters.getMaxNumFocusAreas() > 0) {
                        parameters.setFocusAreas(list);
                    }
                    if (parameters.getMaxNumMeteringAreas() > 0) {
                        parameters.setMeteringAreas(list);
                    }
                    // 先取消当前对焦
                    camera.cancelAutoFocus();
                    camera.setParameters(parameters);
                    // 只有FOCUS_MODE_AUTO和FOCUS_MODE_MACRO情况下，才能调用autoFocus
                    camera.autoFocus((success, camera) -> {
                        // 对焦完成后恢复原来的聚焦模式
                        Camera.Parameters restoreParameters = camera.getParameters();
                        restoreParameters.setFocusMode(currentFocusMode);

                        camera.setParameters(restoreParameters);
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置连续自动对焦，不支持时使用自动对焦
     */
    private void setContinuousFocus(Context context) {
        // Prefers continuous-picture focus, then auto. If neither is listed the mode is left as
        // is, but the parameters are still written back.
        try {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                List<String> focusModes = parameters.getSupportedFocusModes();
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            Toast.makeText(context, "Camera auto focus failed,Please click for manual focus.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 计算点击位置对应的对焦区域
     */
    public static Rect calculateTapArea(float targetX, float targetY, int previewWidth, int previewHeight, int areaSize) {
        // Coefficient 1.0 makes the rect side equal areaSize in driver units.
        return calculateFocusRect(targetX, targetY, previewWidth, previewHeight, areaSize, 1.0f);
    }

    /**
     * 相机对焦区域计算，坐标映射到 -1000 ~ 1000
     */
    private static Rect calculateFocusRect(float x, float y, int previewWidth, int previewHeight, int rectSize, float coefficient) {
        int currentRectSize = Float.valueOf(rectSize * coefficient).intValue();
        // Axes are swapped: the driver x comes from the tap y, and the driver y from the mirrored
        // tap x, each scaled into -1000 to 1000. E.g. a tap at (270, 480) on a 1080x1920 preview
        // with size 200 gives centers (-500, 500) and the rect (-600, 400, -400, 600).
        int centerX = Float.valueOf(y / previewHeight * 2000 - 1000).intValue();
        int centerY = Float.valueOf(((previewWidth - x) / previewWidth) * 2000 - 1000).intValue();

        int left = clampFocusCoordinate(centerX, currentRectSize);
        int top = clampFocusCoordinate(centerY, currentRectSize);
        return new Rect(left, top, left + currentRectSize, top + currentRectSize);
    }

    /**
     * Returns the left or top edge so the square stays inside -1000..1000. With size 200, 950
     * gives 800 and -950 gives -1000, while 300 stays centered at 200.
     */
    private static int clampFocusCoordinate(int coordinate, int currentRectSize) {
        if (Math.abs(coordinate) + currentRectSize > 1000) {
            if (coordinate > 0) {
                return 1000 - currentRectSize;
            } else {
                return -1000;
            }
        } else {
            return coordinate - currentRectSize / 2;
        }
    }

    public static boolean hasFlash(Camera camera) {
        if (camera == null) {
            return false;
        }

        Camera.Parameters parameters = camera.getParameters();
        return supportsFlash(parameters);
    }

    /**
     * A null current flash mode, a missing or empty supported list, or a list holding only off all
     * mean there is no usable flash.
     */
    public static boolean supportsFlash(Camera.Parameters parameters) {
        String flashMode = parameters.getFlashMode();
        if (flashMode == null) {
            return false;
        }

        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        if (supportedFlashModes == null || supportedFlashModes.isEmpty()
                || (supportedFlashModes.size() == 1
                && supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF))) {
            return false;
        }

        return true;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * 按策略从支持的尺寸中选择最合适的尺寸
     */
    private static Camera.Size chooseSize(List<Camera.Size> sizes, int width, int height, SizeStrategy strategy) {
        // Sorts the given list in place by ascending area, so the fallback's first candidate is
        // the smallest size.
        CameraManager.sortSizes(sizes);

        List<Camera.Size> biggers = new ArrayList<>();
        List<Camera.Size> smallers = new ArrayList<>();
        for (Camera.Size size : sizes) {
            // Keeps only sizes whose aspect matches the request under integer math; for 1024x768,
            // 1280x960 passes since 960 * 1024 / 768 = 1280. Sizes strictly larger on both sides
            // go to biggers, and the rest, exact matches included, go to smallers.
            if (size.height * width / height == size.width) {

                if (size.width > width && size.height > height)
                    biggers.add(size);
                else
                    smallers.add(size);
            }
        }

        Camera.Size result = null;
        switch (strategy) {
            // Smallest matching size not larger than the request; null if there is none.
            case Min:// 最小值适应
                if (smallers.size() > 1)
                    result = Collections.min(smallers, new SizeComparator());
                else if (smallers.size() == 1)
                    result = smallers.get(0);
                break;
            // Largest matching size strictly larger on both sides; null if there is none.
            case Max:// 最大值适应（包括黑边的最大适应）
                if (biggers.size() > 1)
                    result = Collections.max(biggers, new SizeComparator());
                else if (biggers.size() == 1)
                    result = biggers.get(0);
                break;
            // Takes the largest smaller size only if it reaches 80% of the request in width (at
            // least) and height (more than). When smallers exist but fail this test, biggers are
            // not tried. Only with no smallers is the smallest bigger size taken, and it is
            // rejected beyond 1.25x.
            case Lower:// 优先小图中的最大适应
                if (smallers.size() > 0) {
                    Camera.Size max = Collections.max(smallers, new SizeComparator());
                    if (((float) max.width / width) >= 0.8 && ((float) max.height / height) > 0.8) {
                        result = max;
                    }
                } else if (biggers.size() > 0) {
                    result = Collections.min(biggers, new SizeComparator());
                    // 放大不能超过1.25倍
                    if (((float) width / result.width) < 0.8 || ((float) height / result.height) < 0.8) {
                        result = null;
                    }
                }
                break;
            // Reverse order of Lower: first the smallest bigger size within 1.25x, and smallers
            // only when no bigger size matched.
            case Larger:// 优先大图中的最大适应
                if (biggers.size() > 0) {
                    result = Collections.min(biggers, new SizeComparator());
                    // 放大不能超过1.25倍
                    if (((float) width / result.width) < 0.8 || ((float) height / result.height) < 0.8) {
                        result = null;
                    }

                } else if (smallers.size() > 0) {
                    Camera.Size max = Collections.max(smallers, new SizeComparator());
                    if (((float) max.width / width) >= 0.8 && ((float) max.height / height) > 0.8) {
                        result = max;
                    }
                }
                break;
        }
        // 不进行黑边适配
        if (result == null) {

            // Fallback scan from the smallest size upward, requiring height/width to equal
            // previewRatio exactly. An exact size wins, and so does one sharing width or height
            // with a closer other side; both stop the scan. Otherwise a size closer on both sides
            // replaces the candidate, but only until a shared-side size has been seen. If nothing
            // qualifies the smallest size is returned, so the list must not be empty.
            int bias = 0;
            result = sizes.get(0);
            for (Camera.Size size : sizes) {
                // 不容错
                if (size.width == width && size.height == height && (float) size.height / size.width == CameraConfig.getInstance().previewRatio) {
                    result = size;
                    break;
                } else if (size.width == width) { // 只果一个等于宽//如果比例相同才允许返回
                    if (Math.abs(result.height - height) > Math.abs(size.height - height) && (float) size.height / size.width == CameraConfig.getInstance().previewRatio) { // 比较最接近高的
                        result = size;
                        break;
                    }
                } else if (size.height == height) { // 只果一个等于高//如果比例相同才允许返回
                    if (Math.abs(result.width - width) > Math.abs(size.width - width) && (float) size.height / size.width == CameraConfig.getInstance().previewRatio) { // 比较最接近宽的
                        result = size;
                        break;
                    }
                } else {
                    if (bias == 0) {
                        if (Math.abs(result.width - width) > Math.abs(size.width - width) && Math.abs(result.height - height) > Math.abs(size.height - height) && (float) size.height / size.width == CameraConfig.getInstance().previewRatio) {
                            result = size;
                        }
                    }
                    continue;
                }
                // 出现宽或高相等的尺寸后，不再按宽高同时接近来更新
                bias = 1;
            }
        }
        return result;
    }

    private static void sortSizes(List<Camera.Size> sizes) {
        Collections.sort(sizes, new SizeComparator());
    }

    /**
     * Raw Comparator ordering sizes by area, computed as long so a large width*height cannot
     * overflow int.
     */
    static class SizeComparator implements Comparator {
        private SizeComparator() {
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareSizes((Camera.Size) lhs, (Camera.Size) rhs);
        }

        public int compareSizes(Camera.Size lhs, Camera.Size rhs) {
            long lhsArea = (long) lhs.width * lhs.height;
            long rhsArea = (long) rhs.width * rhs.height;
            return Long.signum(lhsArea - rhsArea);
        }
    }

    /**
     * 相机预览FPS选择算法
     */
    public static int chooseFps(Camera.Parameters parameters, int maxRateMs) {
        // maxRateMs is in fps*1000 units. A fixed range equal to it, e.g. [30000, 30000], is set
        // on parameters and returned; the caller still has to apply parameters.
        List<int[]> rates = parameters.getSupportedPreviewFpsRange();
        for (int[] rate : rates) {
            if (rate[0] == rate[1] && rate[0] == maxRateMs) {
                parameters.setPreviewFpsRange(rate[0], rate[1]);
                return rate[0];
            }
        }

        // Otherwise the current range is left unchanged and reported: its value if fixed, else
        // half its upper bound, e.g. [15000, 30000] gives 15000.
        int[] result = new int[2];
        parameters.getPreviewFpsRange(result);
        if (result[0] == result[1])
            return result[0];

        return result[1] / 2;
    }
}
