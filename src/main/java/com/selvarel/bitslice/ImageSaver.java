/*
 * Encodes a bitmap to a timestamp-named JPEG under SaveLocation.PICTURESAPPDIR on external
 * storage, asks the media scanner to index it, and reports the path or the failure through
 * SaveCallback. Everything runs on the calling thread, and the callback is invoked before
 * saveBitmap returns.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves a camera picture as a JPEG in the app's folder on external storage and adds it to the
 * media store.
 */
public class ImageSaver {

    /**
     * Writes the bitmap; the callback gets the saved file's path, or onFailure.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, SaveCallback callback) {
        if (bitmap == null || bitmap.isRecycled()) {
            callback.onFailure();
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), SaveLocation.PICTURESAPPDIR);
        // The name includes milliseconds so that two saves within the same second get distinct
        // names; Locale.US keeps the digits ASCII whatever the device language.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        try {
            // An existing folder is reused, and mkdirs also creates any missing parent folders.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality is 95 out of 100. compress returning false is treated the same as a
                // write error.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                    throw new IOException("cannot encode " + file);
                }
            }
        } catch (IOException e) {
            // Removes a partly written file so that a failed save leaves no broken JPEG behind.
            file.delete();
            callback.onFailure();
            return;
        }
        // The scan is started with no completion listener, so success is reported without waiting
        // for the media store to index the file.
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        callback.onSuccess(file.getAbsolutePath());
    }

    /**
     * Hears where the picture was saved, or that it was not.
     */
    public interface SaveCallback {
        /**
         * Receives the saved file's absolute path.
         */
        void onSuccess(String uri);

        void onFailure();
    }
}
