/*
 * Routes the interstitial shown after a save through InterstitialAdManager's single placement,
 * setting AppConfig.pendingShare when the shown ad closes.
 */
package com.selvarel.bitslice;

import android.app.Activity;

/**
 * Interstitial after a free-collage save.
 */
public class InterstitialManager {
    private static InterstitialManager instance;

    private InterstitialManager() {
    }

    public static synchronized InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    /**
     * Shows the ready interstitial; its close asks the free-collage editor to share or finish
     * (AppConfig.pendingShare). With none ready, one is loaded for next time.
     */
    public void showInterstitial(Activity activity) {
        // When no ad is ready the flag is not set on this call at all; only a load starts, so the
        // editor gets no close signal.
        InterstitialAdManager.getInstance().showAd(activity, () -> AppConfig.pendingShare = true);
    }
}
