package com.selvarel.bitslice;

/**
 * What the preview renderer answers to a touch (CameraPreviewThread.dispatchTouch); no caller
 * reads anything from it.
 */
public class TouchResult {
}
