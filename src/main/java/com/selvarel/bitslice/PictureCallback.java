package com.selvarel.bitslice;

/**
 * onCapture fires at shutter time, before onPictureData delivers the bytes.
 */
public interface PictureCallback {
    /**
     * Called when picture is captured.
     */
    void onPictureData(byte[] bitmap);

    /**
     * Called immediately when capturing picture (on shutter).
     */
    void onCapture();
}
