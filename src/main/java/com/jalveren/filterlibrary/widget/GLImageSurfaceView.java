/*
 * Draws one bitmap as a textured quad, scaled to keep its aspect ratio and leaving black bars.
 * setBitmap runs on the caller's thread and only records the bitmap under the renderer's lock,
 * then asks for a frame. The GL thread uploads it as a texture on the next onDrawFrame, deleting
 * the previous texture first. When a new surface is created, the program is rebuilt and the kept
 * bitmap is uploaded again.
 */
package com.jalveren.filterlibrary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.selvarel.bitslice.TextureUtil;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * Shows a bitmap with OpenGL ES 2.0, whole and centred (fit centre) on black. The host calls
 * onResume and onPause with its own.
 */
public class GLImageSurfaceView extends GLSurfaceView {

    /**
     * Passes the texture coordinate through and shrinks the full-view quad by uScale. The quad
     * stays centred because it is symmetric about the origin.
     */
    private static final String VERTEX_SHADER = ""
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "uniform vec2 uScale;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_Position = vec4(aPosition.xy * uScale, 0.0, 1.0);\n"
            + "    vTexCoord = aTexCoord;\n"
            + "}\n";

    // A bitmap's first row is its top, and GL reads texture row 0 as t = 0.
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Paired with QUAD by index: the bottom-left vertex (-1,-1) takes t = 1, the bitmap's last
     * row, so the image appears upright.
     */
    private static final float[] QUAD_TEX = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final ImageRenderer renderer = new ImageRenderer();

    public GLImageSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before setRenderer, which starts the GL thread with a context of this version.
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        // Frames are drawn only on requestRender or surface events, which is why setBitmap
        // requests one.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Shows bitmap instead of the current image.
     */
    public void setBitmap(Bitmap bitmap) {
        renderer.setBitmap(bitmap);
        requestRender();
    }

    private static final class ImageRenderer implements GLSurfaceView.Renderer {

        private final FloatBuffer quad = TextureUtil.floatBuffer(QUAD);
        private final FloatBuffer quadTex = TextureUtil.floatBuffer(QUAD_TEX);
        /**
         * Written on the caller's thread and read on the GL thread; both sides hold the renderer's
         * lock.
         */
        private Bitmap bitmap;
        /**
         * Tells the GL thread to replace the texture at its next frame. Both setBitmap and a new
         * surface set it.
         */
        private boolean bitmapChanged;
        private int program;
        /**
         * GL name of the uploaded bitmap. 0 means none, and then each frame is only cleared to
         * black.
         */
        private int texture;
        private int imageWidth;
        private int imageHeight;
        private int viewWidth;
        private int viewHeight;

        /**
         * Keeps only a reference; the upload waits for the GL thread. A bitmap recycled before
         * then is skipped, and the view stays black.
         */
        synchronized void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            bitmapChanged = true;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // A new context: the old program and texture went with the old one.
            program = OpenGlUtils.loadProgram(VERTEX_SHADER, TextureUtil.TEXTURE_FRAGMENT_SHADER);
            texture = 0;
            synchronized (this) {
                // Uploads the kept bitmap again into the new context; with no bitmap there is
                // nothing to do.
                bitmapChanged = bitmap != null;
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // Kept for the aspect calculation in onDrawFrame.
            viewWidth = width;
            viewHeight = height;
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            synchronized (this) {
                if (bitmapChanged) {
                    bitmapChanged = false;
                    // The old texture is deleted before the new upload, so only one stays on the
                    // GPU. A null or recycled bitmap leaves none.
                    if (texture != 0) {
                        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
                        texture = 0;
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        texture = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
                        imageWidth = bitmap.getWidth();
                        imageHeight = bitmap.getHeight();
                    }
                }
            }
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // Skips drawing before a size is known or while there is no texture, so the cleared
            // black frame is what shows.
            if (texture == 0 || viewWidth == 0 || viewHeight == 0) {
                return;
            }
            GLES20.glUseProgram(program);
            int position = GLES20.glGetAttribLocation(program, "aPosition");
            int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
            GLES20.glEnableVertexAttribArray(position);
            // Two floats per vertex, a stride of 8 bytes, read from the direct buffers held in the
            // renderer's fields.
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, quad);
            GLES20.glEnableVertexAttribArray(texCoord);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, quadTex);
            // Fit centre: the side that is relatively longer fills the view.
            float imageAspect = (float) imageWidth / imageHeight;
            float viewAspect = (float) viewWidth / viewHeight;
            // Example: an image of 1000x500 (aspect 2) in a 1080x1920 view (aspect 0.5625) gives
            // scaleX 1 and scaleY 0.5625/2 = 0.28125. The quad is then 1080 by 540 pixels, the
            // image's own 2:1.
            float scaleX = imageAspect > viewAspect ? 1f : imageAspect / viewAspect;
            float scaleY = imageAspect > viewAspect ? viewAspect / imageAspect : 1f;
            GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uScale"), scaleX, scaleY);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            // Points the sampler named uTexture at unit 0, where the texture was just bound.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }
}
