/*
 * Runs one album scan through a single static loader. loadAlbums hands source.scanFolder a job on
 * a ThreadHelper worker, with external storage as the root. The filtered result is posted through
 * ThreadHelper.runOnMainThread to whichever listener is set when it arrives. The static instance
 * is the only shared state: each init replaces it, and getInstance returns null before init or
 * after release.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.os.Environment;

/**
 * Scans the device's photos into an AlbumIndex on a background thread and hands it to the
 * listener on the main thread (null when no photo was found). init prepares a new loader for
 * getInstance; release drops it once its result has been delivered.
 */
public class AlbumLoader {
    private static AlbumLoader instance;

    private final Context context;
    private final FileMediaSource source;
    private AlbumListener listener;

    private AlbumLoader(Context context, FileMediaSource source) {
        // The static instance keeps only the application context, so it never holds on to an
        // Activity passed to init.
        this.context = context.getApplicationContext();
        this.source = source;
    }

    public static synchronized void init(Context context, FileMediaSource source) {
        instance = new AlbumLoader(context, source);
    }

    public static synchronized AlbumLoader getInstance() {
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    public void setListener(AlbumListener listener) {
        this.listener = listener;
    }

    public void loadAlbums() {
        ThreadHelper.execute(new Runnable() {
            public void run() {
                AlbumIndex index = source.scanFolder(context, Environment.getExternalStorageDirectory().getPath());
                // An index whose getSortedFolders list is empty counts as having no photos and is
                // delivered as null.
                final AlbumIndex result = index.getSortedFolders().isEmpty() ? null : index;
                ThreadHelper.runOnMainThread(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.onFolderReady(result);
                        }
                    }
                });
            }
        });
    }
}
