/*
 * Static helpers for GL setup: a pass-through fragment shader, a float buffer builder and texture
 * creation. Both texture makers go through genTexture, which creates and binds a texture and sets
 * linear filtering and edge clamping. Each maker then unbinds the target, so later GL calls can't
 * change the new texture by accident.
 */
package com.selvarel.bitslice;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Textures and buffers for the GL views, beside GPUImage's OpenGlUtils, which compiles their
 * programs and loads bitmaps. Call on a thread with a current GL context.
 */
public final class TextureUtil {

    /**
     * Draws a GL_TEXTURE_2D (uTexture) as it is, at the vTexCoord the vertex shader passes on.
     */
    public static final String TEXTURE_FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";

    /**
     * A direct buffer in native order holding values, positioned at 0, for glVertexAttribPointer.
     */
    public static FloatBuffer floatBuffer(float[] values) {
        // Four bytes per float, in direct memory so GL can read it. For example, the 8 floats of a
        // quad's corners take 32 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put advances the position to the end; resetting it to 0 makes GL read from the first
        // value.
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * A texture for a SurfaceTexture to stream camera frames into.
     */
    public static int createOesTexture() {
        // A SurfaceTexture writes into an external OES texture. It is sampled with
        // samplerExternalOES, not with the sampler2D of the shader above.
        int texture = genTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        return texture;
    }

    /**
     * An empty RGBA texture of the given size, to render into through a frame buffer.
     */
    public static int createTexture(int width, int height) {
        int texture = genTexture(GLES20.GL_TEXTURE_2D);
        // A null data pointer allocates storage without filling it, so the contents are undefined
        // until something is rendered into them.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return texture;
    }

    private static int genTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        // Linear filtering without mipmaps. The default minifying filter needs mipmaps, which
        // these textures never get, so without this the texture would be incomplete.
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Edge clamping lets textures whose sizes are not powers of two, such as camera frames, be
        // sampled in OpenGL ES 2.0.
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }
}
