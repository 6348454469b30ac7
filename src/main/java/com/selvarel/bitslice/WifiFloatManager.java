/*
 * Keeps one instance that loads interstitials through TapAd and remembers the last configuration
 * and the last loaded ad. show starts a load, and the listener shows the ad as soon as it arrives.
 * Closing clears the ad, so a later resumeAd loads a new one; dismissAd keeps the ad so resumeAd
 * can show it again. The showing flag changes only along these paths.
 */
package com.selvarel.bitslice;

import android.content.Context;

import com.vungle.warren.adsdk.TapAd;
import com.vungle.warren.adsdk.interfaces.Ad;
import com.vungle.warren.adsdk.interfaces.AdListener;
import com.vungle.warren.adsdk.interfaces.IInterstitialAd;

/**
 * The ad shown with the Wi-Fi detector: an interstitial of the placement the ad configuration
 * names. It counts as showing from its show until it closes or is dismissed.
 */
public class WifiFloatManager {
    private static WifiFloatManager instance;

    /**
     * Remembered so resumeAd can load the same placement again after the ad has closed.
     */
    private AdConfigHolder.AdConfig config;
    /**
     * Null until an interstitial loads, and null again after it closes.
     */
    private IInterstitialAd loadedAd;
    private boolean showing;

    private WifiFloatManager() {
    }

    public static synchronized WifiFloatManager getInstance() {
        if (instance == null) {
            instance = new WifiFloatManager();
        }
        return instance;
    }

    public boolean isShowing(Context context) {
        return showing;
    }

    /**
     * Loads the configured placement's ad and shows it once it has loaded.
     */
    public void show(Context context, AdConfigHolder.AdConfig adConfig) {
        this.config = adConfig;
        final TapAd ad = new TapAd(context.getApplicationContext(), adConfig.getPlacementId());
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad loaded) {
                super.onAdLoaded(loaded);
                // Shown only when the loaded object is an interstitial and TapAd still reports it
                // valid; otherwise nothing is shown and showing keeps its previous value.
                if (loaded != null && loaded.getAdObject() instanceof IInterstitialAd && ad.isValid()) {
                    loadedAd = (IInterstitialAd) loaded.getAdObject();
                    showing = true;
                    loadedAd.show();
                }
            }

            @Override
            public void onError(Ad failed, String message) {
                super.onError(failed, message);
                // A failed load leaves any previously kept ad untouched.
                showing = false;
            }

            @Override
            public void onAdClose(Ad closed) {
                super.onAdClose(closed);
                showing = false;
                loadedAd = null;
            }
        });
        ad.loadInterstitialAd();
    }

    /**
     * Stops counting the ad as showing; resumeAd brings it back.
     */
    public void dismissAd() {
        showing = false;
    }

    /**
     * Shows the dismissed ad again, or loads a new one of the same placement.
     */
    public void resumeAd(Context context) {
        // A kept ad is shown without a new load; with no kept ad and no config, nothing happens.
        if (loadedAd != null) {
            showing = true;
            loadedAd.show();
        } else if (config != null) {
            show(context, config);
        }
    }
}
