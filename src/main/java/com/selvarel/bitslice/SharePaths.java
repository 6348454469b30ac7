/*
 * Builds the folder path for share-only pictures from the external storage root and the package
 * name. Nothing is created on disk.
 */
package com.selvarel.bitslice;

import android.os.Environment;

/**
 * Where pictures made only for sharing are written (covered by the app's FileProvider).
 */
public class SharePaths {

    /**
     * &lt;external storage&gt;/Android/data/&lt;package&gt;/share
     */
    public static String getShareDir(String packageName) {
        return Environment.getExternalStorageDirectory() + "/Android/data/" + packageName + "/share";
    }
}
