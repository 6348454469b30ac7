/*
 * Builds a fresh JPEG path for a captured frame, creating the pictures folder first if needed.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the camera writes a captured frame.
 */
public final class FileUtils {

    /**
     * A new JPEG path in the app's external pictures folder (internal files when no external
     * storage is mounted), named by the capture time, e.g. .../Pictures/IMG_1700000000000.jpg.
     */
    public static String getOutputPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when shared storage is unavailable, so a Pictures folder
        // under internal files is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names are unique only to the millisecond.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
