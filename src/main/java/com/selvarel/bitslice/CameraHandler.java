/*
 * Routes messages posted to the render thread's Looper into CameraPreviewThread, so all surface,
 * drawing and camera work runs on that one thread in posting order.
 */
package com.selvarel.bitslice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import java.util.concurrent.CountDownLatch;

/**
 * Runs the camera preview's work on its render thread: surface life cycle, frames, camera switch.
 */
class CameraHandler extends Handler {

    /** obj: the SurfaceHolder whose surface was created. */
    static final int MSG_SURFACE_CREATED = 1;
    /** arg1, arg2: the new surface width and height. */
    static final int MSG_SURFACE_CHANGED = 2;
    /** obj: a CountDownLatch counted down once EGL has let go of the surface. */
    static final int MSG_SURFACE_DESTROYED = 3;
    static final int MSG_DRAW_FRAME = 4;
    static final int MSG_SWITCH_CAMERA = 5;
    static final int MSG_RESTART_PREVIEW = 6;
    static final int MSG_QUIT = 7;
    /** obj: the preview bytes of one camera frame. */
    static final int MSG_PREVIEW_FRAME = 17;
    static final int MSG_DELIVER_BITMAP = 19;

    /**
     * The target of every case except MSG_RESTART_PREVIEW.
     */
    private final CameraPreviewThread thread;

    CameraHandler(Looper looper, CameraPreviewThread thread) {
        super(looper);
        this.thread = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SURFACE_CREATED:
                thread.prepareSurface((SurfaceHolder) msg.obj);
                break;
            case MSG_SURFACE_CHANGED:
                thread.resize(msg.arg1, msg.arg2);
                break;
            case MSG_SURFACE_DESTROYED:
                // Release must finish before the latch opens, so the thread waiting on it cannot
                // go on while EGL still uses the surface.
                thread.release();
                ((CountDownLatch) msg.obj).countDown();
                break;
            case MSG_DRAW_FRAME:
                thread.drawFrame();
                break;
            case MSG_SWITCH_CAMERA:
                thread.switchCamera();
                break;
            case MSG_RESTART_PREVIEW:
                // Goes to the CameraManager singleton, not to the thread.
                CameraManager.getInstance().startPreview();
                break;
            case MSG_QUIT:
                // Resources are released before the thread is asked to quit.
                thread.release();
                thread.quitSafely();
                break;
            case MSG_PREVIEW_FRAME:
                // A new camera frame: hand its bytes on, then draw it.
                thread.dispatchPreviewFrame((byte[]) msg.obj);
                thread.onFrameReady();
                break;
            case MSG_DELIVER_BITMAP:
                thread.deliverBitmap();
                break;
            default:
                // Unknown codes fall through to Handler's own handleMessage, which does nothing.
                super.handleMessage(msg);
                break;
        }
    }
}
