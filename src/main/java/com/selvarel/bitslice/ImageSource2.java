/*
 * Adds loadAlbumIndex, which passes the folder path straight to FileMediaSource.scanFolder and
 * returns its AlbumIndex unchanged.
 */
package com.selvarel.bitslice;

import android.content.Context;

/**
 * The single and multi pickers' name for the MediaStore photo source.
 */
public class ImageSource2 extends FileMediaSource {

    public AlbumIndex loadAlbumIndex(Context context, String folderPath) {
        return scanFolder(context, folderPath);
    }
}
