/*
 * Collects scanned photos by bucket id in insertion order and hands out the grouped lists, caching
 * the folder list until the next add. Thumbnails are found either by photo id or by folder, the
 * latter using the folder's first photo. They are requested from ThumbnailLoader at a quarter of
 * the screen width. mainHandler posts a bitmap that comes back at once, so every answer arrives
 * the same way.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.garreza.maker.service.ImageMediaItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The photos of one scan grouped into folders (MediaStore buckets), with album-cover thumbnails.
 */
public class AlbumIndex {

    /**
     * Receives a cover thumbnail on the main thread; the bitmap is null when it cannot be decoded.
     */
    public interface ThumbnailCallback {
        void onThumbnail(Bitmap bitmap, ImageMediaItem item);
    }

    /**
     * LinkedHashMap keeps folders in the order their first photo was added, and the folder order
     * depends on that.
     */
    private final Map<String, List<ImageMediaItem>> folders = new LinkedHashMap<String, List<ImageMediaItem>>();
    /**
     * Cached outer list; null means it must be rebuilt, so each add resets it.
     */
    private List<List<ImageMediaItem>> sortedFolders;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void add(ImageMediaItem item) {
        List<ImageMediaItem> folder = folders.get(item.getBucketId());
        if (folder == null) {
            folder = new ArrayList<ImageMediaItem>();
            folders.put(item.getBucketId(), folder);
        }
        folder.add(item);
        sortedFolders = null;
    }

    /**
     * The folders, each newest photo first, the folder with the newest photo first: the scan adds
     * the photos newest first, and each folder keeps the place of its first photo. The lists are
     * the index's own, so an item a caller inserts stays for later callers.
     */
    public List<List<ImageMediaItem>> getSortedFolders() {
        if (sortedFolders == null) {
            // A new outer list over the map's own inner lists, so reordering the outer list leaves
            // the map untouched.
            sortedFolders = new ArrayList<List<ImageMediaItem>>(folders.values());
        }
        return sortedFolders;
    }

    /**
     * Loads the thumbnail of the photo with this MediaStore id.
     */
    public void loadThumbnail(Context context, String imageId, ThumbnailCallback callback) {
        // A linear search over every photo that stops at the first match. A null or unknown id
        // finds nothing, and the callback is never called.
        for (List<ImageMediaItem> folder : folders.values()) {
            for (ImageMediaItem item : folder) {
                if (imageId != null && imageId.equals(item.getImageId())) {
                    load(context, item, callback);
                    return;
                }
            }
        }
    }

    /**
     * Loads the cover of the folder with this bucket id, that is the thumbnail of its newest photo.
     */
    public void getThumbnail(Context context, String bucketId, ThumbnailCallback callback) {
        List<ImageMediaItem> folder = folders.get(bucketId);
        // An unknown bucket or an empty folder gets no callback at all.
        if (folder != null && !folder.isEmpty()) {
            load(context, folder.get(0), callback);
        }
    }

    /**
     * The answer always comes later on the main thread, also for a cached bitmap, so that the
     * caller's view is attached when it arrives.
     */
    private void load(Context context, final ImageMediaItem item, final ThumbnailCallback callback) {
        // Passes a quarter of the screen width, for example 270 for a 1080-pixel screen.
        final Bitmap cached = ThumbnailLoader.load(context, item, ScreenUtils.getScreenWidth(context) / 4, 0, new LoadCallback() {
            public void onLoadComplete(Bitmap bitmap, String id) {
                callback.onThumbnail(bitmap, item);
            }
        });
        // A bitmap returned at once is delivered by a post rather than by a direct call.
        if (cached != null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    callback.onThumbnail(cached, item);
                }
            });
        }
    }
}
