/*
 * Queries MediaStore for all external images, newest first, and keeps those whose file path lies
 * under a given folder, wrapping each row in an ImageMediaItem added to an AlbumIndex.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.garreza.maker.service.ImageMediaItem;

/**
 * Reads the device's photos from MediaStore.
 */
public class FileMediaSource {

    /**
     * Column order matters: scanFolder reads the values back by position, 0 for the id through 4
     * for the date added.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED
    };

    /**
     * Indexes the photos stored under folderPath (its subfolders included), newest first. The
     * index is empty, never null, when there are none or MediaStore cannot be read.
     */
    public AlbumIndex scanFolder(Context context, String folderPath) {
        AlbumIndex index = new AlbumIndex();
        // The trailing slash keeps sibling folders out: for /sdcard/DCIM the prefix is
        // /sdcard/DCIM/, so /sdcard/DCIM2/a.jpg is skipped.
        String prefix = folderPath.endsWith("/") ? folderPath : folderPath + "/";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return index;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path == null || !path.startsWith(prefix)) {
                    continue;
                }
                index.add(new ImageMediaItem(cursor.getString(0), path, cursor.getString(2),
                        cursor.getString(3), cursor.getLong(4)));
            }
        } catch (Exception e) {
            // An exception partway through keeps the items added before it, and the method still
            // returns the index.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return index;
    }
}
