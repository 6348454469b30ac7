/*
 * Wraps InterstitialAdManager in a lazily created singleton. initialize starts a load, isAdEnabled
 * reports whether an ad is on screen, and showInterstitial shows one with a close action attached.
 */
package com.selvarel.bitslice;

import android.app.Activity;
import android.content.Context;

/**
 * Readies the interstitial on the picker and the editors, and tells them whether a shown ad is
 * still open (then they wait for its close before sharing or finishing).
 */
public class AdSdkInitializer {
    private static AdSdkInitializer instance;

    private AdSdkInitializer() {
    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized AdSdkInitializer getInstance() {
        if (instance == null) {
            instance = new AdSdkInitializer();
        }
        return instance;
    }

    public void initialize(Context context) {
        InterstitialAdManager.getInstance().load(context);
    }

    public boolean isAdEnabled() {
        return InterstitialAdManager.getInstance().isShowing();
    }

    /**
     * Shows the ready interstitial; its close asks the single-photo and grid editors to share or finish
     * (AppConfig.shareFlag). With none ready, one is loaded for next time.
     */
    public void showInterstitial(Activity activity) {
        // The close callback only sets the static AppConfig.shareFlag. The editors act when they
        // later read it, not here.
        InterstitialAdManager.getInstance().showAd(activity, () -> AppConfig.shareFlag = true);
    }
}
