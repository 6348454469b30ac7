package com.selvarel.bitslice;

/**
 * CameraConfig.zoomCallback holds the registered listener; it is null by default.
 */
public interface ZoomCallback {
    /**
     * Called when zoom changed with new factor.
     */
    void onZoomChanged(float value);
}
