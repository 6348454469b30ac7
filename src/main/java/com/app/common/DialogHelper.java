/*
 * Builds the app's loading dialog. DialogUtils makes it, and createLoadingDialog then sets whether
 * the user may cancel it and who hears that cancel, before handing the dialog back for the caller
 * to show.
 */
package com.app.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.selvarel.bitslice.DialogUtils;

/**
 * Ready-made dialogs of the app.
 */
public class DialogHelper {

    /**
     * DialogUtils' loading dialog with the given cancel behaviour. cancelListener may be null.
     */
    public static Dialog createLoadingDialog(Context context, String text, boolean cancelable,
                                             DialogInterface.OnCancelListener cancelListener) {
        Dialog dialog = DialogUtils.createLoadingDialog(context, text);
        dialog.setCancelable(cancelable);
        // A null listener leaves the dialog with no cancel callback.
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}
