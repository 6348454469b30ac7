/*
 * Wraps one EGL window surface: the constructor creates it through EglCore, makeCurrent binds it
 * so GL calls draw into it, and swapBuffers shows the frame. readPixels has to run after drawing
 * and before the swap. release() frees the EGL surface, and frees the Surface too only when that
 * was asked for at construction.
 */
package com.selvarel.bitslice;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An EGL window surface on a Surface, drawn with the context of its EglCore.
 */
public class WindowSurface {

    private final EglCore eglCore;
    private EGLSurface eglSurface;
    private Surface surface;
    private final boolean releaseSurface;

    /**
     * @param releaseSurface whether release() also releases surface
     */
    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        eglSurface = eglCore.createWindowSurface(surface);
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    /**
     * Shows what was drawn; the back buffer's contents are undefined afterwards.
     */
    public boolean swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    public int getWidth() {
        return eglCore.querySurface(eglSurface, EGL14.EGL_WIDTH);
    }

    public int getHeight() {
        return eglCore.querySurface(eglSurface, EGL14.EGL_HEIGHT);
    }

    /**
     * Reads the drawn frame as RGBA bytes, rows from the bottom of the surface up (GL order). The
     * surface must be current and not yet swapped.
     */
    public ByteBuffer readPixels() {
        int width = getWidth();
        int height = getHeight();
        // Four bytes per pixel; for example 1080 x 1920 gives 8,294,400 bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
        // With little-endian order, getInt() on this buffer returns each pixel with R in the
        // lowest byte.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        // Moves the position back to 0 so the caller reads from the first pixel.
        buffer.rewind();
        return buffer;
    }

    public void release() {
        eglCore.releaseSurface(eglSurface);
        eglSurface = EGL14.EGL_NO_SURFACE;
        if (surface != null && releaseSurface) {
            surface.release();
        }
        // Cleared so that a second release() cannot release the Surface again.
        surface = null;
    }
}
