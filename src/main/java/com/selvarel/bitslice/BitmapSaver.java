/*
 * Both overloads end in the six-argument save. It resolves the folder, creates it if needed, picks
 * a name and encodes at quality 100. It then calls onSaved with the path and a file Uri, or
 * onSaveFailed with the IOException. Each failure it detects is raised as an IOException, so one
 * catch reports them all. The callback runs on the caller's thread.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes an edited picture to a file and reports the file to a SaveCallback before returning.
 */
public class BitmapSaver {

    /**
     * Saves under a new name made from the current time, with the format's extension.
     */
    public static void save(Context context, Bitmap bitmap, String dir, Bitmap.CompressFormat format, SaveCallback callback) {
        save(context, bitmap, dir, null, format, callback);
    }

    /**
     * @param dir  an absolute folder, or a folder name taken under the public Pictures folder
     * @param name the file name, or null for a new name made from the current time
     */
    public static void save(Context context, Bitmap bitmap, String dir, String name, Bitmap.CompressFormat format, SaveCallback callback) {
        try {
            // A null or recycled bitmap takes the same failure path as a write error.
            if (bitmap == null || bitmap.isRecycled()) {
                throw new IOException("No bitmap to save");
            }
            // For example, /x/Collage is used as given, while Collage becomes a folder under the
            // public Pictures directory.
            File folder = dir.startsWith(File.separator) ? new File(dir)
                    : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dir);
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Can't create " + folder);
            }
            if (name == null) {
                // Only PNG gets .png; JPEG and any other format get .jpg.
                name = System.currentTimeMillis() + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg");
            }
            File file = new File(folder, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // compress returns false when it cannot encode, and that becomes an IOException.
                // The stream is closed before onSaved runs.
                if (!bitmap.compress(format, 100, out)) {
                    throw new IOException("Can't encode " + file);
                }
            }
            if (callback != null) {
                callback.onSaved(file.getAbsolutePath(), Uri.fromFile(file));
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onSaveFailed(e);
            }
        }
    }
}
