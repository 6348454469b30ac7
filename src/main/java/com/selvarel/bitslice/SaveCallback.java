/*
 * Told the saved file's path and Uri, or why saving failed.
 */
package com.selvarel.bitslice;

import android.net.Uri;

/**
 * Result of BitmapSaver.save.
 */
public interface SaveCallback {

    /**
     * @param path the written file
     * @param uri  a file Uri of it
     */
    void onSaved(String path, Uri uri);

    void onSaveFailed(Exception e);
}
