/*
 * Two public floats, zero at construction and after reset. Values are stored as given, so keeping
 * them within 0..1 is up to callers.
 */
package com.selvarel.bitslice;

/**
 * Beauty levels of the camera preview, each 0..1: primaryLevel smooths the skin, secondaryLevel
 * whitens it. The render thread reads them every frame.
 */
public class CameraSettings {

    public float primaryLevel;
    public float secondaryLevel;

    /**
     * Back to no smoothing and no whitening.
     */
    public void reset() {
        primaryLevel = 0f;
        secondaryLevel = 0f;
    }
}
