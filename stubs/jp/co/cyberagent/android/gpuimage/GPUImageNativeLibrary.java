/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary (GPUImage 2.1.0).
 * The real class loads the native library "yuv-decoder" in its static block, which the JVM
 * cannot load, so the build keeps it off the class path. This class gives the same static
 * methods in plain Java (the ones GPUImage's own classes call: YUVtoRBGA from
 * GPUImageRenderer, adjustBitmap from GPUImageView and PixelBuffer) plus
 * initGpuNativeLibrary(Context), which the app calls once from ProHomeActivity.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Pure-Java replacement of GPUImage's native helpers.
 */
public class GPUImageNativeLibrary {

    /**
     * Prepares the helpers for use. The Java versions need no native library, so there is
     * nothing to load; the call stays so that the caller's start-up order is kept.
     */
    public static void initGpuNativeLibrary(Context context) {
    }

    /**
     * Converts an NV21 camera frame (a width x height Y plane, then interleaved V/U at half
     * resolution) into opaque pixels whose bytes, as GL reads the int buffer, are R, G, B, A
     * (int value 0xAABBGGRR), ready for a GL_RGBA texture upload.
     */
    public static void YUVtoRBGA(byte[] yuv, int width, int height, int[] out) {
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            int uvRow = frameSize + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = (yuv[j * width + i] & 0xff) - 16;
                if (y < 0) {
                    y = 0;
                }
                int uvIndex = uvRow + (i & ~1);
                int v = (yuv[uvIndex] & 0xff) - 128;
                int u = (yuv[uvIndex + 1] & 0xff) - 128;
                // ITU-R BT.601, fixed point with 10 fractional bits
                int y1192 = 1192 * y;
                int r = clamp((y1192 + 1634 * v) >> 10);
                int g = clamp((y1192 - 833 * v - 400 * u) >> 10);
                int b = clamp((y1192 + 2066 * u) >> 10);
                out[j * width + i] = 0xff000000 | (b << 16) | (g << 8) | r;
            }
        }
    }

    /**
     * Reads the current GL frame buffer into the bitmap (same size as the bitmap). GL returns
     * rows bottom-up, so the rows are flipped to give the bitmap its top-down order.
     */
    public static void adjustBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowBytes = width * 4;
        ByteBuffer pixels = ByteBuffer.allocateDirect(rowBytes * height).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        byte[] flipped = new byte[rowBytes * height];
        byte[] row = new byte[rowBytes];
        for (int j = 0; j < height; j++) {
            pixels.position(j * rowBytes);
            pixels.get(row);
            System.arraycopy(row, 0, flipped, (height - 1 - j) * rowBytes, rowBytes);
        }
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(flipped));
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
