/*
 * Moves frames between GL buffers and files. saveFrame turns a bottom-up RGBA buffer into a JPEG
 * on disk, and decodeFile reads a file back through BitmapUtils.sampleSize, so both decode paths
 * pick the same power-of-two reduction.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Writes frames read back from GL as image files, and decodes image files for display.
 */
public final class BitmapUtils2 {

    /**
     * Writes an RGBA frame as a JPEG file at path. GL reads rows from the bottom of the surface
     * up, so the first row of buffer becomes the last row of the picture.
     *
     * @return true when the file was written
     */
    public static boolean saveFrame(String path, ByteBuffer buffer, int width, int height) {
        if (buffer == null || width <= 0 || height <= 0) {
            return false;
        }
        // Reading starts at position 0 whatever the caller left. The buffer must then hold width *
        // height * 4 bytes, or get throws BufferUnderflowException.
        buffer.rewind();
        int[] colors = new int[width * height];
        byte[] row = new byte[width * 4];
        // Rows are filled from the bottom: with height 2, the first width * 4 bytes land in row 1.
        for (int y = height - 1; y >= 0; y--) {
            buffer.get(row);
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Masking with 0xFF undoes Java's signed bytes, so 0xFF stays 255 instead of -1.
                // The bytes are then repacked as ARGB for createBitmap.
                int r = row[x * 4] & 0xFF;
                int g = row[x * 4 + 1] & 0xFF;
                int b = row[x * 4 + 2] & 0xFF;
                int a = row[x * 4 + 3] & 0xFF;
                colors[offset + x] = (a << 24) | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
        OutputStream out = null;
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // A path that can't be opened throws FileNotFoundException, an IOException, so the
            // method returns false.
            out = new FileOutputStream(file);
            // JPEG keeps no alpha, so the a byte packed above is dropped in the file.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The temporary bitmap is recycled whether or not compress succeeded.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes file, scaled down by powers of two while both sides stay at least reqWidth x
     * reqHeight (0 keeps the full size).
     *
     * @return the bitmap, or null when the file is missing or not an image
     */
    public static Bitmap decodeFile(File file, int reqWidth, int reqHeight, boolean mutable) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inJustDecodeBounds = false;
        // For a file that is not an image, outWidth is negative, so sampleSize gives 1 and the
        // second decode returns null.
        options.inSampleSize = BitmapUtils.sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        // Mutable lets the caller draw on the result.
        options.inMutable = mutable;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
