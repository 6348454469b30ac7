/*
 * Runs a camera preview on a dedicated render thread. Public methods called from the UI either
 * post messages to a CameraHandler or write render state under stateLock, and the render thread
 * reads that state in processFrame and drawTexture. Each frame passes through one shader for blur,
 * smoothing, whitening, colour matrix and vignette into an offscreen frame buffer, and a second
 * pass copies it to the surface, cropped to the surface's aspect. init and release act differently
 * depending on whether the render thread calls them: from the UI they start or stop the thread,
 * and on the render thread they create or delete the GL objects.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.FloatBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * The camera preview pipeline (singleton). The camera screen drives it from the main thread: it
 * starts the render thread (a CameraPreviewThread with its CameraHandler), hands it the preview
 * surface, switches the camera, takes pictures and sets filters. On the render thread it draws:
 * each camera frame goes through the filter and effects into a frame buffer, which is then drawn
 * to the surface, cropped to its aspect.
 */
public final class FilterManager {

    /**
     * Shared by both programs. vTexCoord scales texture coordinates about the centre by
     * uCropScale, so a scale of 0.5 samples only 0.25 to 0.75. vPosition flips y so that effect
     * distances use a top-left origin, like touch coordinates.
     */
    private static final String VERTEX_SHADER = ""
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "uniform vec2 uCropScale;\n"
            + "varying vec2 vTexCoord;\n"
            + "varying vec2 vPosition;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vPosition = vec2(aTexCoord.x, 1.0 - aTexCoord.y);\n"
            + "    vTexCoord = (aTexCoord - 0.5) * uCropScale + 0.5;\n"
            + "}\n";

    /**
     * One pass does all camera effects. Nine taps, 4 texels out along the axes and 3 along the
     * diagonals, are averaged and mixed in by the strongest of plain blur, edge blur (ramping up
     * between distances 0.2 and 0.6 from uCenter) and 60 percent of smoothing. Whitening then
     * screens the colour with itself, the colour matrix plus offset is clamped and mixed in by
     * uIntensity, and the vignette darkens from distance 0.3 to 0.8.
     */
    private static final String CAMERA_FRAGMENT_SHADER = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "varying vec2 vPosition;\n"
            + "uniform samplerExternalOES uTexture;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "uniform vec2 uTexelSize;\n"
            + "uniform mat4 uColorMatrix;\n"
            + "uniform vec4 uColorOffset;\n"
            + "uniform float uIntensity;\n"
            + "uniform float uVignette;\n"
            + "uniform float uBlur;\n"
            + "uniform float uEdgeBlur;\n"
            + "uniform float uSmooth;\n"
            + "uniform float uWhiten;\n"
            + "uniform vec2 uCenter;\n"
            + "vec4 sampleAt(vec2 offset) {\n"
            + "    vec2 coord = vTexCoord + offset * uTexelSize;\n"
            + "    return texture2D(uTexture, (uTexMatrix * vec4(coord, 0.0, 1.0)).xy);\n"
            + "}\n"
            + "void main() {\n"
            + "    vec4 color = sampleAt(vec2(0.0));\n"
            + "    float d = distance(vPosition, uCenter);\n"
            + "    float amount = max(max(uBlur, uEdgeBlur * smoothstep(0.2, 0.6, d)), uSmooth * 0.6);\n"
            + "    if (amount > 0.0) {\n"
            + "        vec4 sum = color;\n"
            + "        sum += sampleAt(vec2(-4.0, 0.0)) + sampleAt(vec2(4.0, 0.0));\n"
            + "        sum += sampleAt(vec2(0.0, -4.0)) + sampleAt(vec2(0.0, 4.0));\n"
            + "        sum += sampleAt(vec2(-3.0, -3.0)) + sampleAt(vec2(3.0, 3.0));\n"
            + "        sum += sampleAt(vec2(-3.0, 3.0)) + sampleAt(vec2(3.0, -3.0));\n"
            + "        color = mix(color, sum / 9.0, amount);\n"
            + "    }\n"
            + "    color.rgb = mix(color.rgb, 1.0 - (1.0 - color.rgb) * (1.0 - color.rgb), uWhiten);\n"
            + "    vec4 filtered = clamp(uColorMatrix * color + uColorOffset, 0.0, 1.0);\n"
            + "    color = mix(color, filtered, uIntensity);\n"
            + "    color.rgb *= 1.0 - uVignette * smoothstep(0.3, 0.8, d);\n"
            + "    gl_FragColor = color;\n"
            + "}\n";

    /**
     * A full-viewport quad drawn as a triangle strip, with texture coordinates in the same vertex
     * order.
     */
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] QUAD_TEX = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /**
     * The identity matrix and zero offset are used when no filter is active, so the colour-matrix
     * step passes colours through unchanged.
     */
    private static final float[] IDENTITY = {1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f};
    private static final float[] NO_OFFSET = new float[4];
    // After the arrays above, which the instance's buffers are made from.
    private static final FilterManager instance = new FilterManager();

    /**
     * The shared CameraConfig holds the listeners, the saving flag, the preview size, the
     * orientation and the effect levels; the render thread reads them without stateLock.
     */
    private final CameraConfig settings = CameraConfig.getInstance();

    // Main thread side: the render thread and its handler, null while released.
    private CameraPreviewThread previewThread;
    /**
     * Guarded by the FilterManager's own monitor, as previewThread is.
     */
    private CameraHandler handler;

    // Render state, set from any thread, read on the render thread.
    private final Object stateLock = new Object();
    private GpuFilter filter;
    /**
     * Cleared by setFilterEnabled to draw without the filter while keeping it set.
     */
    private boolean filterEnabled = true;
    private boolean previewOption;
    private EffectParams effectParams = new EffectParams();
    private EffectTarget effectTarget = new EffectTarget(0.5f, 0.5f);
    /**
     * A frame size of zero means none was set, and processFrame then uses the surface size
     * instead.
     */
    private int frameWidth;
    private int frameHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Set by resetRender; the next processFrame deletes the GL objects so that they are rebuilt.
     */
    private boolean renderDirty;

    // GL objects, render thread only.
    private int cameraProgram;
    /**
     * GL names are 0 while not created; bufferWidth and bufferHeight hold the frame buffer's size,
     * used to spot a size change and as cropScale's fallback aspect.
     */
    private int screenProgram;
    private int frameBuffer;
    private int frameTexture;
    private int bufferWidth;
    private int bufferHeight;
    /**
     * Both programs read these buffers, and bindQuad rewinds them before each use.
     */
    private final FloatBuffer quad = TextureUtil.floatBuffer(QUAD);
    private final FloatBuffer quadTex = TextureUtil.floatBuffer(QUAD_TEX);

    /**
     * Forwards surface events to the render thread; while the manager is released, send returns
     * false and the events are dropped.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The holder travels as the message object.
            send(CameraHandler.MSG_SURFACE_CREATED, 0, 0, holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            send(CameraHandler.MSG_SURFACE_CHANGED, width, height, null);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // EGL must let go of the surface before this returns.
            CountDownLatch released = new CountDownLatch(1);
            // Waits only if the message was queued, for up to two seconds, then returns whether or
            // not the render thread counted the latch down.
            if (send(CameraHandler.MSG_SURFACE_DESTROYED, 0, 0, released)) {
                try {
                    released.await(2, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag instead of swallowing it.
                    Thread.currentThread().interrupt();
                }
            }
        }
    };

    private FilterManager() {
    }

    public static FilterManager getInstance() {
        return instance;
    }

    /**
     * Receives the preview frames' bytes and the shutter notice.
     */
    public FilterManager setCaptureListener(PictureCallback listener) {
        // Stored in CameraConfig rather than here; release clears it.
        settings.pictureCallback = listener;
        return this;
    }

    /**
     * Receives the RGBA frame read back when a picture is taken.
     */
    public FilterManager setFrameListener(RawFrameCallback listener) {
        settings.frameCallback = listener;
        return this;
    }

    /**
     * Receives the preview's frames per second while CameraConfig.paused is set.
     */
    public FilterManager setZoomListener(ZoomCallback listener) {
        settings.zoomCallback = listener;
        return this;
    }

    /**
     * From the camera screen: starts the render thread, unless it runs. From the render thread,
     * right after it made a new EGL context current: builds the GL programs in that context.
     *
     * @param context the camera activity (the camera reads the screen rotation from it)
     */
    public void init(Context context) {
        if (isRenderThread()) {
            // Objects of an earlier context went with it.
            forgetGl();
            createPrograms();
            return;
        }
        // Serialises start-up with release and send; a second init while the thread runs does
        // nothing.
        synchronized (this) {
            if (previewThread == null) {
                previewThread = new CameraPreviewThread(context, "CameraPreviewThread");
                previewThread.start();
                // The handler runs on the thread's looper, and the thread is given its handler
                // right after.
                handler = new CameraHandler(previewThread.getLooper(), previewThread);
                previewThread.setHandler(handler);
            }
        }
    }

    /**
     * Renders the preview into view's surface, from when it is created until it is destroyed.
     */
    public void setSurfaceView(SurfaceView view) {
        // Only adds the callback; the render thread learns of the surface through surfaceCreated.
        view.getHolder().addCallback(surfaceCallback);
    }

    public void switchCamera() {
        // Ignored while released, since send finds no handler.
        send(CameraHandler.MSG_SWITCH_CAMERA, 0, 0, null);
    }

    /**
     * Tells the capture listener at once, then the render thread reads back the next frame it
     * draws and hands it to the frame listener.
     */
    public void takePicture() {
        PictureCallback callback = settings.pictureCallback;
        if (callback != null) {
            // onCapture runs on the caller's thread before the saving flag is set.
            callback.onCapture();
        }
        // The render thread reads this flag, and release clears it.
        settings.saving = true;
    }

    /**
     * Starts the camera preview again if it was stopped.
     */
    public void restartPreview() {
        send(CameraHandler.MSG_RESTART_PREVIEW, 0, 0, null);
    }

    /**
     * The colour filter for the preview, or null for none.
     */
    public void setFilter(GpuFilter filter) {
        synchronized (stateLock) {
            // Takes effect on the next processFrame, which copies the field under the same lock.
            this.filter = filter;
        }
    }

    /**
     * The filter chosen by a swipe. It takes the place of the list's filter: swipes and list move
     * one selection.
     */
    public void setGpuFilter(GpuFilter filter) {
        // Writes the same field as setFilter, so whichever of the two is called last wins.
        setFilter(filter);
    }

    /**
     * Turns the edge blur on or off: the frame blurs away from its effect centre.
     */
    public void setPreviewOption(boolean enabled) {
        synchronized (stateLock) {
            // Also gates onTouchEvent: touches move the effect centre only while this is on.
            previewOption = enabled;
        }
    }

    /**
     * Makes the render thread build its programs and frame buffer anew before the next frame.
     */
    public void resetRender() {
        synchronized (stateLock) {
            renderDirty = true;
        }
    }

    /**
     * The size the filters draw the frame at.
     */
    public void setPreviewSize(int width, int height) {
        synchronized (stateLock) {
            frameWidth = width;
            frameHeight = height;
        }
    }

    /**
     * From the camera screen: stops the render thread, which releases the camera and EGL, and
     * drops the listeners. From the render thread: deletes the GL objects.
     */
    public void release() {
        if (isRenderThread()) {
            deleteGl();
            return;
        }
        CameraHandler oldHandler;
        synchronized (this) {
            // Handler and thread are cleared under the lock, so later sends fail at once and a new
            // init can start a new thread.
            oldHandler = handler;
            handler = null;
            previewThread = null;
        }
        if (oldHandler != null) {
            // Sent outside the lock; the render thread handles MSG_QUIT itself.
            oldHandler.sendEmptyMessage(CameraHandler.MSG_QUIT);
        }
        // Listeners and the saving flag are cleared on the caller's thread straight away, without
        // waiting for the render thread to stop.
        settings.pictureCallback = null;
        settings.frameCallback = null;
        settings.zoomCallback = null;
        settings.saving = false;
    }

    // ---------------------------------------------------------------- render thread

    void onSurfaceChanged(int width, int height) {
        // The stored size feeds drawTexture, cropScale, touch mapping and processFrame's fallback
        // frame size.
        synchronized (stateLock) {
            surfaceWidth = width;
            surfaceHeight = height;
        }
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Draws the camera frame in oesTexture through the filter and effects into the frame buffer.
     *
     * @param texMatrix the SurfaceTexture's transform for this frame
     * @return the frame buffer's texture, or 0 while no size is known
     */
    int processFrame(int oesTexture, float[] texMatrix) {
        GpuFilter currentFilter;
        boolean edgeBlur;
        EffectParams params;
        EffectTarget target;
        int width;
        int height;
        // Everything needed is copied under stateLock in one go, so the frame uses a consistent
        // snapshot and no GL call runs while the lock is held, apart from deleteGl on a reset.
        synchronized (stateLock) {
            if (renderDirty) {
                renderDirty = false;
                deleteGl();
            }
            // With the filter disabled, the identity matrix is used and intensity drops to 0.
            currentFilter = filterEnabled ? filter : null;
            edgeBlur = previewOption;
            params = effectParams;
            target = effectTarget;
            // With no preview size set and a 1080x1920 surface, for example, the frame buffer is
            // 1080x1920.
            width = frameWidth > 0 ? frameWidth : surfaceWidth;
            height = frameHeight > 0 ? frameHeight : surfaceHeight;
        }
        if (width <= 0 || height <= 0) {
            // 0 tells drawTexture to skip the frame.
            return 0;
        }
        if (cameraProgram == 0) {
            createPrograms();
        }
        // The frame buffer is made on first use and rebuilt whenever the frame size changes.
        if (frameTexture == 0 || bufferWidth != width || bufferHeight != height) {
            createFrameBuffer(width, height);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(cameraProgram);
        // The crop scale is 1 here: the whole camera frame goes into the buffer, and cropping
        // happens only when drawTexture draws to the surface.
        bindQuad(cameraProgram, 1f, 1f);

        GLES20.glUniformMatrix4fv(uniform(cameraProgram, "uTexMatrix"), 1, false, texMatrix, 0);
        // One texel in texture units, such as 1/1080 for a 1080-wide frame, so the blur taps sit 4
        // and 3 pixels away whatever the size.
        GLES20.glUniform2f(uniform(cameraProgram, "uTexelSize"), 1f / width, 1f / height);
        GLES20.glUniformMatrix4fv(uniform(cameraProgram, "uColorMatrix"), 1, false,
                currentFilter != null ? currentFilter.colorMatrix : IDENTITY, 0);
        GLES20.glUniform4fv(uniform(cameraProgram, "uColorOffset"), 1,
                currentFilter != null ? currentFilter.colorOffset : NO_OFFSET, 0);
        // Intensity 0 without a filter makes the mix leave the colour untouched.
        GLES20.glUniform1f(uniform(cameraProgram, "uIntensity"), currentFilter != null ? params.intensity : 0f);
        // The vignette applies only while CameraConfig's mirrored flag is set, and the plain blur
        // only while its locked flag is set.
        GLES20.glUniform1f(uniform(cameraProgram, "uVignette"), settings.mirrored ? params.vignette : 0f);
        GLES20.glUniform1f(uniform(cameraProgram, "uBlur"), settings.locked ? params.blur : 0f);
        GLES20.glUniform1f(uniform(cameraProgram, "uEdgeBlur"), edgeBlur ? params.edgeBlur : 0f);
        // Smoothing and whitening come from the camera settings' levels on every frame, with or
        // without a filter.
        GLES20.glUniform1f(uniform(cameraProgram, "uSmooth"), settings.cameraSettings.primaryLevel);
        GLES20.glUniform1f(uniform(cameraProgram, "uWhiten"), settings.cameraSettings.secondaryLevel);
        GLES20.glUniform2f(uniform(cameraProgram, "uCenter"), target.x, target.y);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The camera texture is an external OES texture, so it binds to that target, not
        // TEXTURE_2D.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture);
        GLES20.glUniform1i(uniform(cameraProgram, "uTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        // Unbinding returns drawing to the window surface for drawTexture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return frameTexture;
    }

    /**
     * Draws texture (from processFrame) to the current surface, cropped around its centre to the
     * surface's aspect.
     */
    void drawTexture(int texture) {
        // Nothing is drawn until processFrame has produced a texture and the programs exist.
        if (texture == 0 || screenProgram == 0) {
            return;
        }
        int width;
        int height;
        synchronized (stateLock) {
            width = surfaceWidth;
            height = surfaceHeight;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(screenProgram);
        // The crop narrows the sampled texture range, so the frame fills the surface without
        // stretching.
        float[] scale = cropScale(width, height);
        bindQuad(screenProgram, scale[0], scale[1]);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(uniform(screenProgram, "uTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    void setFilterEnabled(boolean enabled) {
        synchronized (stateLock) {
            filterEnabled = enabled;
        }
    }

    void setEffectParams(EffectParams params) {
        synchronized (stateLock) {
            effectParams = params;
        }
    }

    /**
     * Drops filter if it is the one in use.
     */
    void removeFilter(GpuFilter filter) {
        synchronized (stateLock) {
            // Compares by identity, so an equal but different GpuFilter is left in place.
            if (this.filter == filter) {
                this.filter = null;
            }
        }
    }

    void setEffectTarget(EffectTarget target) {
        synchronized (stateLock) {
            effectTarget = target;
        }
    }

    /**
     * While the edge blur is on, a touch moves its sharp centre to the touched point.
     */
    TouchResult onTouchEvent(MotionEvent event) {
        synchronized (stateLock) {
            // Every path returns an empty TouchResult; only the stored effect target changes.
            if (!previewOption || surfaceWidth <= 0 || surfaceHeight <= 0) {
                return new TouchResult();
            }
            // The surface shows a centred crop of the frame.
            float[] scale = cropScale(surfaceWidth, surfaceHeight);
            // Maps the touch into frame coordinates through the crop: on a 1080-wide surface with
            // an x scale of 0.5, a touch at x 1080 gives 0.5 + 0.5 * 0.5 = 0.75.
            float x = 0.5f + (event.getX() / surfaceWidth - 0.5f) * scale[0];
            float y = 0.5f + (event.getY() / surfaceHeight - 0.5f) * scale[1];
            // Clamped so the centre always stays within the frame.
            x = Math.max(0f, Math.min(1f, x));
            y = Math.max(0f, Math.min(1f, y));
            effectTarget = new EffectTarget(x, y);
            return new TouchResult();
        }
    }

    /**
     * The part of the frame (x, y, each up to 1) that a surfaceWidth x surfaceHeight surface shows
     * without stretching: the camera's upright aspect against the surface's.
     */
    private float[] cropScale(int surfaceWidth, int surfaceHeight) {
        float frameAspect;
        if (settings.previewWidth > 0 && settings.previewHeight > 0) {
            // At 90 or 270 degrees the camera's width and height swap on screen, so a 1920x1080
            // preview gives 1080/1920 = 0.5625.
            boolean rotated = settings.displayOrientation == 90 || settings.displayOrientation == 270;
            frameAspect = rotated ? (float) settings.previewHeight / settings.previewWidth
                    : (float) settings.previewWidth / settings.previewHeight;
        } else if (bufferHeight > 0) {
            // Without a camera preview size, the frame buffer's own aspect is used.
            frameAspect = (float) bufferWidth / bufferHeight;
        } else {
            // With neither size known, the whole frame is shown.
            return new float[]{1f, 1f};
        }
        float surfaceAspect = (float) surfaceWidth / surfaceHeight;
        // When the frame is wider than the surface, x is cut: a frame of 0.5625 on a 1080x2340
        // surface (about 0.4615) keeps about 82 percent of the width and all of the height.
        if (frameAspect > surfaceAspect) {
            return new float[]{surfaceAspect / frameAspect, 1f};
        }
        // Otherwise the frame is at least as tall as the surface and y is cut; equal aspects give
        // 1 and 1.
        return new float[]{1f, frameAspect / surfaceAspect};
    }

    private void bindQuad(int program, float scaleX, float scaleY) {
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        // Rewound because glVertexAttribPointer reads from the buffer's current position.
        quad.position(0);
        quadTex.position(0);
        GLES20.glEnableVertexAttribArray(position);
        // A stride of 8 bytes is two floats per vertex.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, quadTex);
        GLES20.glUniform2f(uniform(program, "uCropScale"), scaleX, scaleY);
    }

    /**
     * Looked up by name on every call, not cached.
     */
    private static int uniform(int program, String name) {
        return GLES20.glGetUniformLocation(program, name);
    }

    private void createPrograms() {
        // Both programs share VERTEX_SHADER; the screen pass samples a plain 2D texture through
        // TextureUtil's fragment shader.
        cameraProgram = OpenGlUtils.loadProgram(VERTEX_SHADER, CAMERA_FRAGMENT_SHADER);
        screenProgram = OpenGlUtils.loadProgram(VERTEX_SHADER, TextureUtil.TEXTURE_FRAGMENT_SHADER);
    }

    private void createFrameBuffer(int width, int height) {
        // Any previous buffer and its texture are deleted before new ones of the new size are
        // made.
        if (frameBuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            GLES20.glDeleteTextures(1, new int[]{frameTexture}, 0);
        }
        frameTexture = TextureUtil.createTexture(width, height);
        int[] buffers = new int[1];
        GLES20.glGenFramebuffers(1, buffers, 0);
        frameBuffer = buffers[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameTexture, 0);
        // The binding is reset before throwing, so a failed build never leaves this buffer bound.
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw new RuntimeException("frame buffer incomplete: 0x" + Integer.toHexString(status));
        }
        // The size is recorded only after success, so a failed build is tried again on the next
        // frame.
        bufferWidth = width;
        bufferHeight = height;
    }

    private void deleteGl() {
        // Both programs are made together, so a nonzero cameraProgram means both exist.
        if (cameraProgram != 0) {
            GLES20.glDeleteProgram(cameraProgram);
            GLES20.glDeleteProgram(screenProgram);
        }
        if (frameBuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            GLES20.glDeleteTextures(1, new int[]{frameTexture}, 0);
        }
        forgetGl();
    }

    /**
     * Zeroes the ids and sizes with no GL calls, which is all init needs once the old context has
     * gone.
     */
    private void forgetGl() {
        cameraProgram = 0;
        screenProgram = 0;
        frameBuffer = 0;
        frameTexture = 0;
        bufferWidth = 0;
        bufferHeight = 0;
    }

    private static boolean isRenderThread() {
        // The render thread is recognised by its class, so any CameraPreviewThread counts.
        return Thread.currentThread() instanceof CameraPreviewThread;
    }

    private boolean send(int what, int arg1, int arg2, Object obj) {
        CameraHandler current;
        synchronized (this) {
            current = handler;
        }
        // The handler is read under the lock but used outside it; false means the manager is
        // released or the message was not queued.
        return current != null && current.sendMessage(current.obtainMessage(what, arg1, arg2, obj));
    }
}
