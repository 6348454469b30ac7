/*
 * deleteFileByPath checks isFile first, so a folder path is never deleted and gives false.
 */
package com.selvarel.bitslice;

import java.io.File;

/**
 * File clean-up after a pack is unpacked.
 */
public class BitmapLoader2 {

    /**
     * Deletes the file at the path; false when it did not exist or could not be deleted.
     */
    public static boolean deleteFileByPath(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
