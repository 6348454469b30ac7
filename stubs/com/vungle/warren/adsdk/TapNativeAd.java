/*
 * Stand-in for the ad aggregator SDK's native ad (com.vungle.warren.adsdk), which is not rebuilt.
 * load() ends in the listener's onError ("no fill"), posted to the main thread; the texts are empty.
 */
package com.vungle.warren.adsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * A native ad for one placement. Never filled.
 */
public class TapNativeAd {
    private ITapNativeAdListener listener;

    public TapNativeAd(String placementId) {
    }

    public void setListener(ITapNativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(TapAd.NO_FILL);
                }
            }
        });
    }

    public String getTitle() {
        return "";
    }

    public String getBodyString() {
        return "";
    }

    public String getCallToAction() {
        return "";
    }

    /** No rating: callers hide the stars. */
    public Float getRating() {
        return null;
    }

    public String getAdvertiser() {
        return "";
    }
}
