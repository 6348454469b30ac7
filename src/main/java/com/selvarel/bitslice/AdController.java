/*
 * Gives the home lists one shared object whose calls go straight to the InterstitialAdManager
 * singleton; it keeps no state of its own.
 */
package com.selvarel.bitslice;

import android.app.Activity;

/**
 * Interstitial after opening a pack from the home lists.
 */
public class AdController {
    private static AdController instance;

    private AdController() {
    }

    /**
     * Synchronized so two first callers on different threads still share one instance.
     */
    public static synchronized AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    public void showAd(Activity activity) {
        InterstitialAdManager.getInstance().showAd(activity);
    }

    /**
     * Drops a pending or loaded interstitial, so none appears (during a download).
     */
    public void release() {
        InterstitialAdManager.getInstance().release();
    }
}
