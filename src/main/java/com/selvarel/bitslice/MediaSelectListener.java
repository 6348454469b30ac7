/*
 * Receives the path of a selected media item together with its MediaType.
 */
package com.selvarel.bitslice;

public interface MediaSelectListener {
    public void onMediaSelectedListener(String path, MediaType type);
}
