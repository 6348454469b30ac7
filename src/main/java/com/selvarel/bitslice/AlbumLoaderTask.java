/*
 * doInBackground scans external storage through FileMediaSource on the AsyncTask worker.
 * onPostExecute then passes the index to the listener on the main thread. A listener that is still
 * unset when the task finishes means the result is dropped.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

/**
 * One-shot album scan for old Android versions: the AsyncTask form of AlbumLoader, with the same
 * result (null when no photo was found).
 */
public class AlbumLoaderTask extends AsyncTask<Void, Void, AlbumIndex> {
    private final Context context;
    private final FileMediaSource source;
    private AlbumListener listener;

    public AlbumLoaderTask(Context context, FileMediaSource source) {
        this.context = context.getApplicationContext();
        this.source = source;
    }

    public void setListener(AlbumListener listener) {
        this.listener = listener;
    }

    @Override
    protected AlbumIndex doInBackground(Void... params) {
        AlbumIndex index = source.scanFolder(context, Environment.getExternalStorageDirectory().getPath());
        // An index whose getSortedFolders list is empty becomes null, the same rule AlbumLoader
        // uses.
        return index.getSortedFolders().isEmpty() ? null : index;
    }

    @Override
    protected void onPostExecute(AlbumIndex index) {
        if (listener != null) {
            listener.onFolderReady(index);
        }
    }
}
