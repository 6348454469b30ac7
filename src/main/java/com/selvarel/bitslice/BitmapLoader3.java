/*
 * save creates the folder and names the file after the current time in milliseconds. It writes a
 * quality-100 JPEG through a stream that try-with-resources closes.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a picture into a folder.
 */
public class BitmapLoader3 {

    /**
     * Writes the bitmap as a JPEG under a new name in the folder, which is created if needed.
     * Returns the file's path, or null when it could not be written.
     */
    public static String save(String dir, Bitmap bitmap) {
        File folder = new File(dir);
        // If the folder cannot be made, opening the stream throws and save returns null.
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
