/*
 * Fixes the grid adapter in mode 1 so every cell shows its chosen count, and adds calls keyed by
 * photo path. addPath and addPaths start thumbnail loads before the cells are drawn, removePath
 * redraws the grid when the path is in the list, and pauseLoading and resumeLoading map onto
 * setPaused.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;

import com.garreza.maker.service.ImageMediaItem;

import java.util.List;

/**
 * The picker grids' adapter: photo cells with their chosen count, loading that can be paused while
 * the grid is hidden, and per-photo refresh.
 */
public class ImageGridAdapter2 extends ImageGridAdapter {

    public ImageGridAdapter2(Context context) {
        super(context, 1);
    }

    /**
     * Loads the thumbnail of the photo at path ahead of its cell being drawn.
     */
    public void addPath(String path) {
        for (ImageMediaItem item : items) {
            if (path != null && path.equals(item.getPath())) {
                // Called with a queue limit of 0 and an empty callback, so the loaded bitmap is
                // not used here; the cell gets its picture from its own getView later.
                ThumbnailLoader.load(context, item, thumbWidth(), 0, new LoadCallback() {
                    public void onLoadComplete(Bitmap bitmap, String id) {
                    }
                });
                // Only the first item with that path is loaded; a null path, or one not in the
                // list, does nothing.
                return;
            }
        }
    }

    public void addPaths(List<String> paths) {
        for (String path : paths) {
            addPath(path);
        }
    }

    /**
     * The chosen count of the photo at path changed: its cell is redrawn.
     */
    public void removePath(String path) {
        for (ImageMediaItem item : items) {
            if (path != null && path.equals(item.getPath())) {
                // The whole grid is redrawn, which rereads every cell's count from
                // SelectionCounter; a path that is not in the list redraws nothing.
                notifyDataSetChanged();
                return;
            }
        }
    }

    public void pauseLoading() {
        setPaused(true);
    }

    public void resumeLoading() {
        setPaused(false);
    }
}
