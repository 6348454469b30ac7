/*
 * Keeps one TapAd request and at most one loaded interstitial in a lazily created singleton. load
 * starts a request whose listener fills interstitialAd. show takes that ad out, marks it showing
 * and stores the close action, which onAdClose runs once and then clears. Load and error callbacks
 * from a request that a later load replaced, or that release dropped, are ignored by comparing
 * against tapAd.
 */
package com.selvarel.bitslice;

import android.app.Activity;
import android.content.Context;

import com.vungle.warren.adsdk.TapAd;
import com.vungle.warren.adsdk.interfaces.Ad;
import com.vungle.warren.adsdk.interfaces.AdListener;
import com.vungle.warren.adsdk.interfaces.IInterstitialAd;

/**
 * The app's one interstitial placement. It loads an ad through the ad SDK, shows it when one is
 * ready, and runs the caller's close action when the shown ad closes. The other ad wrappers go
 * through this class, except WifiFloatManager, which loads and shows its own placement.
 */
public class InterstitialAdManager {
    static final String INTERSTITIAL_ID = "32_513";

    private static InterstitialAdManager instance;

    private TapAd tapAd;
    private IInterstitialAd interstitialAd;
    /**
     * True from load until the request's onAdLoaded or onError, or until release; while true, a
     * second request is not started.
     */
    private boolean loading;
    private boolean showing;
    /**
     * Set by show and run at most once by onAdClose; a second show before the close replaces it.
     */
    private Runnable closeAction;

    private InterstitialAdManager() {
    }

    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /**
     * Starts loading an interstitial unless one is loading or ready.
     */
    void load(Context context) {
        if (loading || isReady()) {
            return;
        }
        loading = true;
        // Uses the application context, so the request does not keep the caller's activity.
        final TapAd request = new TapAd(context.getApplicationContext(), INTERSTITIAL_ID);
        tapAd = request;
        request.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                // A callback from a request that a later load replaced, or that release dropped,
                // leaves the current state untouched.
                if (tapAd != request) {
                    return;
                }
                loading = false;
                // A load that delivers no interstitial object ends loading without a ready ad, so
                // isReady stays false and the next load starts a new request.
                if (ad != null && ad.getAdObject() instanceof IInterstitialAd) {
                    interstitialAd = (IInterstitialAd) ad.getAdObject();
                }
            }

            @Override
            public void onError(Ad ad, String message) {
                super.onError(ad, message);
                if (tapAd != request) {
                    return;
                }
                loading = false;
                interstitialAd = null;
            }

            @Override
            public void onAdClose(Ad ad) {
                super.onAdClose(ad);
                // Not guarded by the request check, so a close from any shown ad clears showing
                // and runs the stored action.
                showing = false;
                Runnable action = closeAction;
                // Cleared before running, so the action runs only once even if it leads to another
                // show.
                closeAction = null;
                if (action != null) {
                    action.run();
                }
            }
        });
        request.loadInterstitialAd();
    }

    /**
     * An interstitial has loaded and is still valid.
     */
    public boolean isReady() {
        // Needs both the ad object and a request that is still valid. After show takes the ad,
        // this stays false until a new load completes.
        return interstitialAd != null && tapAd != null && tapAd.isValid();
    }

    /**
     * A shown interstitial has not closed yet.
     */
    boolean isShowing() {
        return showing;
    }

    /**
     * Shows the ready interstitial; onClose runs when it closes. Returns false, showing nothing,
     * when no ad is ready.
     */
    boolean show(Runnable onClose) {
        if (!isReady()) {
            return false;
        }
        IInterstitialAd ad = interstitialAd;
        // Taken out before showing so the same ad is never shown twice; the next showAd call then
        // finds nothing ready and loads a new one.
        interstitialAd = null;
        showing = true;
        closeAction = onClose;
        ad.show();
        return true;
    }

    /**
     * Shows the ready interstitial, or starts loading one for a later call.
     */
    public void showAd(Activity activity) {
        showAd(activity, null);
    }

    /**
     * As showAd(activity); onClose runs when the shown ad closes.
     */
    void showAd(Activity activity, Runnable onClose) {
        if (!show(onClose)) {
            // With no ad ready, one is requested and nothing is shown now, so onClose never runs
            // for this call.
            load(activity);
        }
    }

    /**
     * Shows the ready interstitial and returns true; when it closes, the screen that asked
     * finishes on its next resume (AppConfig.shouldFinish). False when no ad is ready.
     */
    public boolean showIfReady() {
        return show(new Runnable() {
            @Override
            public void run() {
                // Only sets the flag; the screen acts on it during its own resume.
                AppConfig.shouldFinish = true;
            }
        });
    }

    /**
     * Drops the pending request and any loaded ad.
     */
    void release() {
        // A later callback from the dropped request fails the tapAd check and is ignored. showing
        // and any stored close action are left as they are.
        tapAd = null;
        interstitialAd = null;
        loading = false;
    }
}
