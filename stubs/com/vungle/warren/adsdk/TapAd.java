/*
 * Stand-in for the ad aggregator SDK's TapAd (com.vungle.warren.adsdk), which is not rebuilt.
 * Every request ends in the listener's error ("no fill") callback, posted to the main thread;
 * a banner is an empty view.
 */
package com.vungle.warren.adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.vungle.warren.adsdk.interfaces.AdListener;
import com.vungle.warren.adsdk.interfaces.IBannerListener;

/**
 * One ad request for a placement id: interstitial or banner. Always answers "no fill".
 */
public class TapAd {
    public static final String NO_FILL = "no fill";

    private final Context context;
    private AdListener adListener;

    public TapAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadInterstitialAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(null, NO_FILL);
                }
            }
        });
    }

    /**
     * Returns the (empty) banner view at once; the listener then hears onAdError.
     */
    public View loadBannerAd(final IBannerListener listener) {
        View banner = new FrameLayout(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdError(NO_FILL);
                }
            }
        });
        return banner;
    }

    /** No ad is ever loaded, so none is valid. */
    public boolean isValid() {
        return false;
    }
}
