/*
 * init lists the asset folder, sorts the names and copies each .json file into the internal filter
 * folder. It then builds an unmodifiable FilterItem list and publishes it through a volatile
 * field, so getItems sees either the old list or the complete new one. Until an init succeeds,
 * getItems returns an empty list. If the folder cannot be made or the listing returns null, the
 * previous list stays in place. getFilterDir names the same folder that init fills.
 */
package com.selvarel.bitslice;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Sets up the camera's filter resources at start-up: copies the filter files shipped in the
 * assets folder camera_filter into getFilterDir and lists them, "none" first and the others by
 * name. The list taps and the swipes both index this one list.
 */
public final class AppInitializer {

    private static final String ASSET_DIR = "camera_filter";
    private static final String NONE = "none";
    private static final String EXTENSION = ".json";

    private static volatile List<FilterItem> filters = Collections.emptyList();

    /**
     * Safe to call again (the application and the home screen both do): files already copied are
     * kept, and the list is rebuilt.
     */
    public static synchronized void init(Context context) {
        File dir = new File(getFilterDir(context));
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try {
            String[] names = context.getAssets().list(ASSET_DIR);
            if (names == null) {
                return;
            }
            // Sorting fixes the order after none; for example a.json, b.json and none.json become
            // none, a, b.
            Arrays.sort(names);
            List<FilterItem> items = new ArrayList<>();
            for (String fileName : names) {
                if (!fileName.endsWith(EXTENSION)) {
                    continue;
                }
                copyAsset(context, ASSET_DIR + "/" + fileName, new File(dir, fileName));
                // Stripping the extension turns sepia.json into the name sepia.
                String name = fileName.substring(0, fileName.length() - EXTENSION.length());
                FilterItem item = new FilterItem(name, fileName);
                if (NONE.equals(name)) {
                    // none is moved to the front wherever it sorted, so when present it is always
                    // position 0.
                    items.add(0, item);
                } else {
                    items.add(item);
                }
            }
            filters = Collections.unmodifiableList(items);
        } catch (IOException e) {
            // An I/O failure on any file abandons the rebuild: files copied before it stay on disk
            // and the previous list is kept.
            e.printStackTrace();
        }
    }

    /**
     * The filter list shown by the camera's filter panel; a swipe's index is a position in it.
     */
    public static List<FilterItem> getItems() {
        return filters;
    }

    /**
     * The folder holding the filter files, in the app's internal storage.
     */
    public static String getFilterDir(Context context) {
        return new File(context.getFilesDir(), ASSET_DIR).getAbsolutePath();
    }

    private static void copyAsset(Context context, String assetPath, File target) throws IOException {
        byte[] data;
        InputStream in = context.getAssets().open(assetPath);
        try {
            data = AssetUtils.readBytes(in);
        } finally {
            in.close();
        }
        // A target file of the same byte length is left untouched, so repeat calls skip files
        // already copied. The asset is still read in full to learn its length.
        if (target.exists() && target.length() == data.length) {
            return;
        }
        OutputStream out = new FileOutputStream(target);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
