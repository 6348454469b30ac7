/*
 * Declares one callback method that delivers a completed scan's AlbumIndex.
 */
package com.selvarel.bitslice;

/**
 * Receives the result of an album scan on the main thread. The index is null when no photo was
 * found.
 */
public interface AlbumListener {
    void onFolderReady(AlbumIndex index);
}
