/*
 * Holds one process-wide, eagerly created set of camera and capture settings as public mutable
 * fields, reached through getInstance. The private constructor fills every field through
 * resetDefaults, so the first read already sees a 4:3 front-camera setup. CameraManager writes
 * back what it learns when opening a camera: the camera id, flash support, chosen FPS, preview
 * size and display orientation. setAspectRatio keeps aspectRatio, the picture size and
 * previewRatio in step, and setFocusWeight range-checks its input.
 */
package com.selvarel.bitslice;

import android.hardware.Camera;

/**
 * 相机配置（单例）
 */
public final class CameraConfig {
    public static final int DEFAULT_FPS = 30;
    /**
     * Integer arithmetic gives 30 * 1000 / 2 = 15000, which resetDefaults uses as the starting
     * frameTimeoutMs.
     */
    public static final int DEFAULT_FPS_RANGE_MS = DEFAULT_FPS * 1000 / 2;
    // 对焦区域权重值
    public static final int DEFAULT_FOCUS_AREA_WEIGHT = 100;

    // 对焦权重最大值
    public static final int MAX_FOCUS_WEIGHT = 1000;

    /**
     * Desc: 高宽比值
     * **/
    public static final float RATIO_4_3 = 3.0f/4.0f;
    public static final float RATIO_1_1 = 1.0f;
    /**
     * Ratios are height over width, so 16:9 is 0.5625 and 4:3 is 0.75. CameraManager compares a
     * size's height/width with previewRatio by exact float equality, e.g. 768/1024 equals 0.75.
     */
    public static final float RATIO_16_9 = 9.0f/16.0f;

    /**
     * Side of the 1:1 picture and also the height for 4:3 preview and picture sizes, so 1024x768
     * is the 4:3 target.
     */
    public static final int SQUARE_SIZE = 768;
    /**
     * Desc: 4:3的宽高
     * **/
    public static final int WIDTH_4_3 = 1024;
    public static final int PREVIEW_HEIGHT_4_3 = SQUARE_SIZE;
    public static final int PICTURE_HEIGHT_4_3 = SQUARE_SIZE;

    public static final int WIDTH_16_9 = 1280;

    public static final int HEIGHT_16_9 = 720;

    public boolean mirrored;
    public boolean mirrorPreview;
    public boolean rotated;

    /**
     * Desc: 相机打开配置变量
     * **/
    public int cameraId;

    // 记录手机是否支持闪光灯
    public boolean flashOn;

    public CameraSettings cameraSettings;

    /**
     * Height divided by width of the active aspect; openCameraWithFps picks its requested size
     * from it, and chooseSize's fallback only accepts sizes with exactly this ratio.
     */
    public float previewRatio;

    public AspectRatio aspectRatio;

    /**
     * Desc: 相机当前正在使用的FPS
     * **/
    public int previewFps;

    public int fps;

    /**
     * Desc: 图片大小
     * **/
    public int pictureWidth;
    public int pictureHeight;

    /**
     * Desc: 预览图片的大小
     * **/
    public int previewWidth;
    public int previewHeight;
    public boolean manualFocus;

    /**
     * Camera view orientation.
     */
    public int displayOrientation;

    public DelClickListener delClickListener;
    public SaveClickListener saveClickListener;
    public PoseClickListener poseClickListener;
    public FilterClickListener filterClickListener;

    public boolean audioEnabled;

    public boolean processing;
    public boolean paused;
    public boolean grayscale;

    public boolean hdrEnabled;
    public boolean previewEnabled;

    /**
     * Desc: 相机聚焦算法所使用的权重值，默认为1000
     * **/
    public int focusWeight;

    /**
     * Desc: 相机状态标识
     * **/
    public boolean recording;
    public boolean saving;
    public boolean drawing;
    public boolean locked;

    public int frameTimeoutMs;

    /**
     * Desc: 变焦相关
     * **/
    public int zoomLevel;

    /**
     * Camera callbacks.
     */
    public PictureCallback pictureCallback;
    public RawFrameCallback frameCallback;

    public ZoomCallback zoomCallback;
    public MediaSelectListener mediaSelectListener;

    /**
     * Desc: 默认录制模式
     * **/
    public MediaType mediaType;

    public int pendingFrameIndex;

    /**
     * Created at class load, so getInstance never returns null and needs no locking.
     */
    private static final CameraConfig instance = new CameraConfig();

    private CameraConfig() {
        resetDefaults();
    }

    /**
     * Only called from the constructor; previewWidth, previewHeight and previewFps stay 0 until
     * CameraManager opens a camera and fills them.
     */
    private void resetDefaults() {
        processing = false;
        paused = false;
        aspectRatio = AspectRatio.RATIO_4_3;
        previewRatio = RATIO_4_3;
        fps = DEFAULT_FPS;
        previewFps = 0;

        pictureWidth = WIDTH_4_3;
        pictureHeight = PICTURE_HEIGHT_4_3;
        previewWidth = 0;
        previewHeight = 0;

        manualFocus = false;
        displayOrientation = 0;

        mirrorPreview = false;

        // Front-facing by default; openCameraById overwrites this with the id it actually opened.
        cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

        flashOn = false;

        focusWeight = MAX_FOCUS_WEIGHT;
        previewEnabled = true;

        frameTimeoutMs = DEFAULT_FPS_RANGE_MS;

        hdrEnabled = false;
        audioEnabled = true;
        grayscale = false;

        recording = false;
        zoomLevel = 0;
        rotated = false;

        pendingFrameIndex = -1;

        mediaType = MediaType.PICTURE;

        mediaSelectListener = null;
        pictureCallback = null;
        frameCallback = null;

        zoomCallback = null;

        drawing = false;
        saving = false;
        locked = false;
        mirrored = false;

        cameraSettings = new CameraSettings();
    }

    public static CameraConfig getInstance() {
        return instance;
    }

    /**
     * Any value other than 16:9 and 1:1, null included, takes the 4:3 branch, so the picture size
     * is always 1280x720, 768x768 or 1024x768.
     */
    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        if (aspectRatio == AspectRatio.Ratio_16_9) {
            pictureWidth = WIDTH_16_9;
            pictureHeight = HEIGHT_16_9;
            previewRatio = RATIO_16_9;
        } else if (aspectRatio == AspectRatio.RATIO_1_1) {
            pictureWidth = SQUARE_SIZE;
            pictureHeight = SQUARE_SIZE;
            previewRatio = RATIO_1_1;
        } else {
            pictureWidth = WIDTH_4_3;
            pictureHeight = PICTURE_HEIGHT_4_3;
            previewRatio = RATIO_4_3;
        }
    }

    /**
     * Rejects values outside 0 to 1000 inclusive and keeps the previous weight; both bounds are
     * accepted.
     */
    public void setFocusWeight(int focusWeight) {
        if (focusWeight < 0 || focusWeight > MAX_FOCUS_WEIGHT) {
            throw new IllegalArgumentException("focusWeight must be 0 ~ 1000");
        }
        this.focusWeight = focusWeight;
    }
}
