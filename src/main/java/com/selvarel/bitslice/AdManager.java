/*
 * Requests banners through TapAd and wraps each request in a BannerRequest, which forwards the
 * callbacks and updates the shared bannerView. The interstitial methods only delegate to
 * InterstitialAdManager. bannerView is written from the banner callbacks. It is cleared by release
 * when its context is the activity being released, and is otherwise kept.
 */
package com.selvarel.bitslice;

import android.app.Activity;
import android.view.View;

import com.vungle.warren.adsdk.TapAd;
import com.vungle.warren.adsdk.interfaces.IBannerListener;

/**
 * Banner ads, and the home and editor screens' access to the interstitial. The last banner that
 * loaded is kept in bannerView for the screens that show it.
 */
public class AdManager {
    static final String BANNER_ID = "32_512";

    private static AdManager instance;

    /** The last banner that loaded, or null. */
    public View bannerView;

    private AdManager() {
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Requests a banner and returns its view at once; the listener hears whether it filled. A
     * filled banner becomes bannerView.
     */
    public View loadBanner(Activity activity, IBannerListener listener) {
        // The request object is made first and given the returned view afterwards. This lets its
        // callbacks compare against, and store, the exact view of this request.
        BannerRequest request = new BannerRequest(listener);
        request.view = new TapAd(activity, BANNER_ID).loadBannerAd(request);
        return request.view;
    }

    /**
     * Loads an interstitial ahead of a later show.
     */
    public void preload(Activity activity) {
        InterstitialAdManager.getInstance().load(activity);
    }

    public void showInterstitial(Activity activity) {
        InterstitialAdManager.getInstance().showAd(activity);
    }

    /**
     * True while a shown interstitial is open, so the editor waits for it to close.
     */
    public boolean isAdEnabled() {
        return InterstitialAdManager.getInstance().isShowing();
    }

    /**
     * Forgets the banner view when it belongs to the given activity.
     */
    public void release(Activity activity) {
        // Compared by identity, so a banner created for another activity is kept.
        if (bannerView != null && bannerView.getContext() == activity) {
            bannerView = null;
        }
    }

    /**
     * Passes a banner's answers on, keeping the view once it has filled.
     */
    private class BannerRequest implements IBannerListener {
        private final IBannerListener listener;
        private View view;

        BannerRequest(IBannerListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdError(String message) {
            // Cleared only when it is this request's view, so a failing request does not drop a
            // banner that another request filled.
            if (bannerView == view) {
                bannerView = null;
            }
            if (listener != null) {
                listener.onAdError(message);
            }
        }

        @Override
        public void onAdLoaded() {
            // The latest banner to fill replaces any earlier one.
            bannerView = view;
            if (listener != null) {
                listener.onAdLoaded();
            }
        }

        @Override
        public void onAdClose() {
            // A close is only passed on; bannerView is left as it is.
            if (listener != null) {
                listener.onAdClose();
            }
        }
    }
}
