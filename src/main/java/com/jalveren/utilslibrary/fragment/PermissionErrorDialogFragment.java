/*
 * Stores the message and the finish flag as fragment arguments and builds a one-button AlertDialog
 * from them each time the dialog is created. Pressing OK dismisses the dialog. The activity is
 * finished as well only when the flag is set and the fragment is still attached.
 */
package com.jalveren.utilslibrary.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

/**
 * Says a permission was refused. OK closes the dialog, and the screen too when it cannot work
 * without the permission.
 */
public class PermissionErrorDialogFragment extends DialogFragment {

    private static final String ARG_MESSAGE = "message";
    private static final String ARG_FINISH = "finish_on_ok";

    /**
     * finish is false here, so OK only closes the dialog.
     */
    public static PermissionErrorDialogFragment newInstance(String message, int requestCode) {
        return newInstance(message, requestCode, false);
    }

    /**
     * @param finish whether OK also closes the screen
     */
    public static PermissionErrorDialogFragment newInstance(String message, int requestCode, boolean finish) {
        PermissionErrorDialogFragment fragment = new PermissionErrorDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        // Arguments survive the fragment's re-creation, so a rotated dialog keeps the same message
        // and behaviour.
        args.putBoolean(ARG_FINISH, finish);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final boolean finish = args.getBoolean(ARG_FINISH);
        return new AlertDialog.Builder(getActivity())
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // getActivity is null once the fragment is detached; then nothing happens
                    // beyond the dismiss.
                    FragmentActivity activity = getActivity();
                    if (finish && activity != null) {
                        activity.finish();
                    }
                })
                .create();
    }
}
