/*
 * A lazily created singleton that keeps no ads. Each getNativeAd call builds a fresh TapNativeAd
 * for the fixed NATIVE_ID, and loading, listening and disposal are left to the caller.
 */
package com.selvarel.bitslice;

import com.vungle.warren.adsdk.TapNativeAd;

/**
 * Hands out native ads of the app's native placement for the store and share screens.
 */
public class NativeAdManager {
    static final String NATIVE_ID = "32_514";

    private static NativeAdManager instance;

    private NativeAdManager() {
    }

    /**
     * Synchronized so that two threads calling at the same moment still share one instance.
     */
    public static synchronized NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    /**
     * A new, not yet loaded native ad; the caller sets its listener and loads it.
     */
    public TapNativeAd getNativeAd() {
        return new TapNativeAd(NATIVE_ID);
    }
}
