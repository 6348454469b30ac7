/*
 * Wraps a media item and its callback. Equality and hashCode use the path, or an "id:"-prefixed
 * MediaStore id when the path is null, so tasks with the same key count as one in hash-based
 * collections.
 */
package com.selvarel.bitslice;

import android.content.Context;

import com.garreza.maker.service.ImageMediaItem;

/**
 * One queued thumbnail load of AsyncBitmapLoader. Two tasks for the same photo are equal, so a
 * newer request replaces an older one in the queue.
 */
public class LoadTask {
    private final ImageMediaItem item;
    private final LoadCallback callback;

    public LoadTask(Context context, ImageMediaItem item, LoadCallback callback) {
        this.item = item;
        this.callback = callback;
    }

    public ImageMediaItem getItem() {
        return item;
    }

    public LoadCallback getCallback() {
        return callback;
    }

    public String getPath() {
        return item.getPath();
    }

    public String getId() {
        return item.getImageId();
    }

    /**
     * Key for a photo known only by its MediaStore id; null when it has no id either.
     */
    public String getCacheKey() {
        // For example, image id 42 gives "id:42"; the prefix keeps an id from equalling a path
        // that has the same text.
        return item.getImageId() == null ? null : "id:" + item.getImageId();
    }

    private String key() {
        // The path wins when present, so two tasks for the same path are equal even if their ids
        // differ.
        return item.getPath() != null ? item.getPath() : getCacheKey();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LoadTask)) {
            return false;
        }
        String key = key();
        // A task with neither a path nor an id equals no task, and its hash is 0.
        return key != null && key.equals(((LoadTask) o).key());
    }

    @Override
    public int hashCode() {
        String key = key();
        return key == null ? 0 : key.hashCode();
    }
}
