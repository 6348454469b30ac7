/*
 * Camera preview worker thread that draws camera frames through GPU filters onto a window surface
 * and forwards raw preview frames. prepareSurface builds the EGL context, window surface, OES
 * texture and SurfaceTexture, then opens the camera. resize then starts the preview and sets
 * rendering. onFrameReady counts arriving frames and posts one draw message, and drawFrame latches
 * and draws each counted frame, reading pixels back when a save is pending. drawFrame and
 * readPixelsSync use the EGL context made current in prepareSurface, so they must run on the
 * thread that made it current.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES30;
import android.os.HandlerThread;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;

/**
 * Handles camera operation requests from other threads.
 */
class CameraPreviewThread extends HandlerThread implements SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback {

    private static final boolean DEBUG = false;
    private CameraConfig settings;

    private Context context;
    private CameraHandler handler;

    private EglCore eglCore;
    private WindowSurface windowSurface;
    private FilterManager filterManager;

    private SurfaceTexture surfaceTexture;
    private final Object frameLock = new Object();
    private final Object stateLock = new Object();
    /**
     * Sized in startCamera to hold one preview frame, and handed back to the camera after each
     * preview callback.
     */
    private byte[] callbackBuffer;

    private int previewWidth;
    private int previewHeight;

    private int oesTextureId;
    private int outputTexture;
    private boolean rendering = false;
    private boolean callbackEnabled = false;

    private final Object readPixelsLock = new Object();
    private boolean paused = false;
    private final float[] transformMatrix = new float[16];
    private FpsCounter fpsCounter;
    /**
     * Counts frames announced by onFrameReady that have not been drawn yet; drawFrame counts it
     * back down to zero.
     */
    private int pendingFrames = 0;
    private long frameTimestamp = 0;

    /**
     * @param context application or activity context.
     * @param name    HandlerThread name.
     */
    public CameraPreviewThread(Context context, String name) {
        super(name);
        this.context = context;
        settings = CameraConfig.getInstance();
        filterManager = FilterManager.getInstance();
        fpsCounter = new FpsCounter();
    }

    public void setHandler(CameraHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        synchronized (frameLock) {
            // The data is cloned because the same buffer goes back to the camera just below, and
            // the next frame would overwrite it.
            if (rendering || callbackEnabled) {
                handler.sendMessage(handler.obtainMessage(17, data.clone()));
            }
        }
        if (callbackBuffer != null) {
            camera.addCallbackBuffer(callbackBuffer);
        }
        // While settings.paused is set, each preview frame also posts MSG_DELIVER_BITMAP.
        if (handler != null && settings.paused) {
            handler.sendEmptyMessage(CameraHandler.MSG_DELIVER_BITMAP);
        }
    }

    void dispatchPreviewFrame(byte[] data) {
        if (settings.pictureCallback != null)
            settings.pictureCallback.onPictureData(data);
    }

    void prepareSurface(SurfaceHolder holder) {
        eglCore = new EglCore(null, 1);
        windowSurface = new WindowSurface(eglCore, holder.getSurface(), false);
        windowSurface.makeCurrent();
        GLES30.glDisable(GLES30.GL_DEPTH_TEST);
        GLES30.glDisable(GLES30.GL_CULL_FACE);
        filterManager.init(context);
        oesTextureId = TextureUtil.createOesTexture();
        surfaceTexture = new SurfaceTexture(oesTextureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        // The camera is opened only after the SurfaceTexture exists, because startCamera gives it
        // to the camera as the preview target.
        startCamera();
    }

    void resize(int width, int height) {
        filterManager.onSurfaceChanged(width, height);
        // The preview starts here, so frames are drawn only after the surface has a size.
        startRendering();
    }

    void release() {
        // The EGL core is released last, after the surface texture and window surface that were
        // created under it.
        filterManager.release();
        stopRendering();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (windowSurface != null) {
            windowSurface.release();
            windowSurface = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }

    void drawFrame() {
        // Returns without drawing before prepareSurface has run or after release.
        if (surfaceTexture == null || windowSurface == null) {
            return;
        }

        // Renders every frame that became available since the last draw.
        while (pendingFrames > 0) {
            // Each updateTexImage call latches the next queued camera image into the OES texture,
            // so the loop makes one call per counted frame.
            surfaceTexture.updateTexImage();
            pendingFrames--;
            windowSurface.makeCurrent();
            surfaceTexture.getTransformMatrix(transformMatrix);
            outputTexture = filterManager.processFrame(oesTextureId, transformMatrix);
            filterManager.drawTexture(outputTexture);

            // Pixels are read before swapBuffers, so the frame just drawn is the one captured;
            // saving is then cleared, so each request saves only one frame.
            if (settings.saving) {
                synchronized (readPixelsLock) {
                    ByteBuffer buffer = windowSurface.readPixels();
                    settings.frameCallback.onFrame(buffer, windowSurface.getWidth(), windowSurface.getHeight());
                    settings.saving = false;
                }
            }
            windowSurface.swapBuffers();
        }
    }

    /**
     * Saves camera photo.
     */
    void readPixelsSync() {
        // Shares readPixelsLock with drawFrame, so a direct read and an in-loop save never run at
        // the same time; it needs the windowSurface created in prepareSurface.
        synchronized (readPixelsLock) {
            ByteBuffer buffer = windowSurface.readPixels();
            settings.frameCallback.onFrame(buffer, windowSurface.getWidth(), windowSurface.getHeight());
            settings.saving = false;
        }
    }

    void deliverBitmap() {
        if (settings.zoomCallback != null) {
            fpsCounter.tick();
            settings.zoomCallback.onZoomChanged(fpsCounter.getFps());
        }
    }

    private void updatePreviewSize() {
        // At 90 or 270 degrees the two preview dimensions swap; for example, 1920x1080 becomes
        // width 1080 and height 1920.
        if (settings.displayOrientation == 90 || settings.displayOrientation == 270) {
            previewWidth = settings.previewHeight;
            previewHeight = settings.previewWidth;
        } else {
            previewWidth = settings.previewWidth;
            previewHeight = settings.previewHeight;
        }
        filterManager.setPreviewSize(previewWidth, previewHeight);
    }

    /**
     * The filter setters hold frameLock, the same lock onPreviewFrame holds while it checks
     * rendering.
     */
    void setFilterEnabled(boolean enabled) {
        synchronized (frameLock) {
            filterManager.setFilterEnabled(enabled);
        }
    }

    void setFilter(GpuFilter filter) {
        synchronized (frameLock) {
            filterManager.setFilter(filter);
        }
    }

    void setEffectParams(EffectParams params) {
        synchronized (frameLock) {
            filterManager.setEffectParams(params);
        }
    }

    void removeFilter(GpuFilter filter) {
        synchronized (frameLock) {
            filterManager.removeFilter(filter);
        }
    }

    void setEffectTarget(EffectTarget target) {
        synchronized (frameLock) {
            filterManager.setEffectTarget(target);
        }
    }

    void onFrameReady() {
        synchronized (stateLock) {
            if (rendering) {
                pendingFrames++;
                if (handler != null) {
                    // Removing queued draw messages first turns a burst of frames into one pending
                    // draw, while the counter still records every frame.
                    handler.removeMessages(CameraHandler.MSG_DRAW_FRAME);
                    handler.sendMessage(handler.obtainMessage(CameraHandler.MSG_DRAW_FRAME));
                }
            }
        }
    }

    /**
     * Must be called after surface texture is constructed.
     */
    void startCamera() {
        stopRendering();
        CameraManager.getInstance().openCamera(context);
        CameraManager.getInstance().setPreviewTexture(surfaceTexture);
        updatePreviewSize();
        // Holds 12 bits per pixel, the YUV 4:2:0 size: 1280x720 gives 1,382,400 bytes, and the
        // swap in updatePreviewSize does not change the product.
        callbackBuffer = new byte[previewWidth * previewHeight * 3 / 2];
        CameraManager.getInstance().setPreviewCallback(this, callbackBuffer);
        if (settings.pictureCallback != null) {
            // onCapture fires once the camera is opened and connected, but the preview itself
            // starts only in startRendering.
            settings.pictureCallback.onCapture();
        }
    }

    void switchCamera() {
        // Flipping mirrorPreview chooses the camera: true selects the back-facing id and false the
        // front-facing id.
        settings.mirrorPreview = !settings.mirrorPreview;
        if (settings.mirrorPreview) {
            settings.cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            settings.cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        // startCamera stops and reopens the camera, so startRendering is needed afterwards to
        // restart the preview.
        startCamera();
        startRendering();
    }

    private void startRendering() {
        CameraManager.getInstance().startPreview();
        rendering = true;
    }

    private void stopRendering() {
        // rendering is cleared first, so onFrameReady stops counting frames before the camera is
        // released.
        rendering = false;
        CameraManager.getInstance().release();
    }

    public TouchResult dispatchTouch(MotionEvent event) {
        synchronized (stateLock) {
            if (filterManager != null)
                return filterManager.onTouchEvent(event);
        }
        // Returns null when there is no filter manager to take the event.
        return null;
    }


    /**
     * Does nothing; frames are counted only by onFrameReady.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {

    }


}
