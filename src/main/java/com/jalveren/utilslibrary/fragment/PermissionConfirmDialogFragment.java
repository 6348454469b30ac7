/*
 * Keeps the message, request code and finish flag in the fragment arguments, which survive
 * re-creation, and reads them each time the dialog is built. Cancel finishes the activity only
 * when the flag is set and the fragment is still attached. Otherwise Cancel only closes the
 * dialog, as both AlertDialog buttons do.
 */
package com.jalveren.utilslibrary.fragment;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

/**
 * Explains why a permission is needed; OK asks for it again, through the fragment that showed
 * the dialog, with the same request code. Request codes: 1 camera, 2 storage, 3 microphone.
 */
public class PermissionConfirmDialogFragment extends DialogFragment {

    private static final String ARG_MESSAGE = "message";
    private static final String ARG_REQUEST_CODE = "request_code";
    private static final String ARG_FINISH = "finish_on_cancel";
    /**
     * Indexed by request code, with slot 0 empty so that codes 1 to 3 line up; for example, 2
     * gives WRITE_EXTERNAL_STORAGE. A code below 0 or above 3 throws
     * ArrayIndexOutOfBoundsException when OK is pressed.
     */
    private static final String[] PERMISSIONS = {null, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /**
     * With finishOnCancel false, Cancel only closes the dialog.
     */
    public static PermissionConfirmDialogFragment newInstance(String message, int requestCode) {
        return newInstance(message, requestCode, false);
    }

    /**
     * @param finishOnCancel whether Cancel closes the screen, which cannot work without it
     */
    public static PermissionConfirmDialogFragment newInstance(String message, int requestCode, boolean finishOnCancel) {
        PermissionConfirmDialogFragment fragment = new PermissionConfirmDialogFragment();
        // Values go into the arguments Bundle rather than fields, so the framework restores them
        // when it re-creates the fragment.
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putBoolean(ARG_FINISH, finishOnCancel);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Copied into finals so the button lambdas can use them.
        final int requestCode = args.getInt(ARG_REQUEST_CODE);
        final boolean finishOnCancel = args.getBoolean(ARG_FINISH);
        return new AlertDialog.Builder(getActivity())
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> requestAgain(requestCode))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    FragmentActivity activity = getActivity();
                    if (finishOnCancel && activity != null) {
                        activity.finish();
                    }
                })
                .create();
    }

    private void requestAgain(int requestCode) {
        String[] permissions = {PERMISSIONS[requestCode]};
        // A request made by the parent fragment routes the result to that fragment's
        // onRequestPermissionsResult. Without a parent, the activity asks. A detached dialog asks
        // nothing.
        Fragment parent = getParentFragment();
        if (parent != null) {
            parent.requestPermissions(permissions, requestCode);
        } else if (getActivity() != null) {
            ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
        }
    }
}
