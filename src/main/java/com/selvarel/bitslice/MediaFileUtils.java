/*
 * Walks a folder tree recursively, collecting the absolute paths of files whose names end in a
 * known image extension, then sorts them as strings.
 */
package com.selvarel.bitslice;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Finds the pictures of a downloaded pack.
 */
public class MediaFileUtils {
    private static final String[] IMAGE_EXTENSIONS = {".png", ".jpg", ".jpeg", ".webp", ".bmp", ".gif"};

    /**
     * The paths of all image files in the folder and its sub-folders, sorted by path; empty when
     * the folder does not exist.
     */
    public static List<String> listImagePaths(String dirPath) {
        List<String> paths = new ArrayList<>();
        collect(new File(dirPath), paths);
        // Plain string order on the full paths, so /p/a/2.png comes before /p/b/1.png, and 10.png
        // comes before 2.png.
        Collections.sort(paths);
        return paths;
    }

    private static void collect(File dir, List<String> paths) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing path, a plain file or an unreadable folder, so these
        // add nothing instead of failing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, paths);
            } else if (isImage(file.getName())) {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    private static boolean isImage(String name) {
        // Lower-cased first so that PHOTO.JPG matches; Locale.US keeps locale-specific case rules
        // from changing the letters.
        String lower = name.toLowerCase(Locale.US);
        for (String ext : IMAGE_EXTENSIONS) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
}
