/*
 * Decides when to show the rating dialog by counting calls to tryShowDialog in a "rate"
 * preferences namespace and checking the stored liked, notLiked and rated flags. Every value is
 * stored as a string and parsed back. Each flag getter writes "false" the first time it finds its
 * key missing. One static dialog and a weak reference to its context are shared across calls, so
 * at most one dialog is held. setRated, setFeedbacked and setLatered also cancel that dialog.
 */
package com.selvarel.bitslice;

import android.content.Context;

import java.lang.ref.WeakReference;

public class RateManager {

    /**
     * The number of counted calls that pass with no prompt at all; the later tiers start past
     * threshold+10 and threshold+15.
     */
    private static int threshold = 5;

    public static void setThreshold(int value) {
        threshold = value;
    }

    private static RateDialog dialog;
    private static WeakReference<Context> dialogContext;

    /**
     * Shows a Like dialog at once, ignoring the count and flags, and replaces any held dialog
     * without cancelling it.
     */
    public static void showLikeDialog(Context context) {
        dialog = new RateDialog(context, RateDialog.RateDialogMode.Like);
        dialogContext = new WeakReference<Context>(context);
        dialog.show();
    }

    public static boolean tryShowDialog(Context context) {

        // A missing or unparsable count starts from 0. The count is incremented and saved before
        // any check, so every call counts even when nothing is shown.
        String keyusecountStr = SharedPrefs.getString(context, "rate", "keyusecount");
        if (keyusecountStr == null)
            keyusecountStr = "0";
        int keyusecountPref = 0;
        try {
            keyusecountPref = Integer.valueOf(keyusecountStr);
        } catch (Exception ex) {
        }

        keyusecountPref += 1;

        SharedPrefs.putString(context, "rate", "keyusecount", String.valueOf(keyusecountPref));

        // With threshold 5, calls one to five return false, and the sixth and later calls go on to
        // the flag checks.
        if (keyusecountPref <= threshold)
            return false;
        // A dialog kept from an earlier call for the same context is shown again as is, without
        // re-checking the flags.
        if (dialog != null && (dialogContext == null || dialogContext.get() != context))
            dialog = null;
        dialogContext = new WeakReference<Context>(context);
        // With threshold 5: if neither liked nor notLiked is set, Like shows from count 6. If only
        // notLiked is set, Like shows again from count 21. If liked is set but not rated, Rate
        // shows from count 16. If both liked and rated are set, nothing is shown.
        if (dialog == null)
        {
            if (isLiked(context) == false) {
                if (isNotLiked(context)) {

                    if (keyusecountPref > threshold + 15)
                        dialog = new RateDialog(context, RateDialog.RateDialogMode.Like);

                } else {
                    dialog = new RateDialog(context, RateDialog.RateDialogMode.Like);
                }
            } else {
                if (isRated(context) == false) {
                    if (keyusecountPref > threshold + 10)
                        dialog = new RateDialog(context, RateDialog.RateDialogMode.Rate);
                } else {
                    dialog = null;
                }
            }
        }
        if (dialog != null) {
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * Cancels the held dialog if there is one, and always drops the reference so the next
     * tryShowDialog builds a fresh one.
     */
    public static void dismissDialog() {
        if (dialog != null) {
            dialog.cancel();
        }
        dialog = null;
    }

    /**
     * Boolean.valueOf treats anything other than "true", ignoring case, as false.
     */
    private static boolean isLiked(Context context) {
        String val = SharedPrefs.getString(context, "rate", "liked");
        if (val == null) {
            val = "false";
            SharedPrefs.putString(context, "rate", "liked", "false");
        }
        return Boolean.valueOf(val);
    }

    public static void setLiked(Context context) {
        SharedPrefs.putString(context, "rate", "liked", "true");
    }

    private static boolean isNotLiked(Context context) {
        String val = SharedPrefs.getString(context, "rate", "notLiked");
        if (val == null) {
            val = "false";
            SharedPrefs.putString(context, "rate", "notLiked", "false");
        }
        return Boolean.valueOf(val);
    }

    public static void setNotLiked(Context context) {
        SharedPrefs.putString(context, "rate", "notLiked", "true");
    }

    private static boolean isRated(Context context) {
        String val = SharedPrefs.getString(context, "rate", "rated");
        if (val == null) {
            val = "false";
            SharedPrefs.putString(context, "rate", "rated", "false");
        }
        return Boolean.valueOf(val);
    }

    public static void setRated(Context context) {
        SharedPrefs.putString(context, "rate", "rated", "true");
        // The store page opens for the given context's package name before the held dialog is
        // cancelled.
        StoreIntents.openMarketPage(context, context.getPackageName());
        dismissDialog();
    }

    public static boolean isFeedbacked(Context context) {
        String val = SharedPrefs.getString(context, "rate", "feedbacked");
        if (val == null) {
            val = "false";
            SharedPrefs.putString(context, "rate", "feedbacked", "false");
        }
        return Boolean.valueOf(val);
    }

    public static void setFeedbacked(Context context) {
        SharedPrefs.putString(context, "rate", "feedbacked", "true");
        dismissDialog();
    }

    public static boolean isLatered(Context context) {
        String val = SharedPrefs.getString(context, "rate", "latered");
        if (val == null) {
            val = "false";
            SharedPrefs.putString(context, "rate", "latered", "false");
        }
        return Boolean.valueOf(val);
    }

    public static void setLatered(Context context) {
        SharedPrefs.putString(context, "rate", "latered", "true");
        dismissDialog();
    }

    public static void clearLatered(Context context) {
        SharedPrefs.putString(context, "rate", "latered", "false");
    }

    /**
     * Stores "0", so the next tryShowDialog counts 1 and must climb past the threshold again.
     */
    public static void resetKeyUseCount(Context context) {
        SharedPrefs.putString(context, "rate", "keyusecount", String.valueOf(0));
    }
}
