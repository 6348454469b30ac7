/*
 * Checks a set of runtime permissions, asks the system only for the missing ones, and tracks
 * whether the latest request ended fully granted. request stores the request code and the granted
 * flag; handleResult, fed by the activity's onRequestPermissionsResult, matches that code, updates
 * the flag and notifies the listener. request must run before handleResult, since a result under
 * any other code is ignored.
 */
package com.selvarel.bitslice;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks an activity's runtime permissions under a request code. The activity passes its
 * onRequestPermissionsResult on to handleResult; when all were granted there, the result listener
 * hears the request code.
 */
public class PermissionRequester {
    private final Activity activity;
    private ResultListener resultListener;
    /**
     * -1 until request is called; handleResult ignores results whose code differs from this.
     */
    private int requestCode = -1;
    private boolean granted;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Checks the permissions; the missing ones are requested from the system under requestCode.
     */
    public void request(String[] permissions, int requestCode) {
        this.requestCode = requestCode;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        // When nothing is missing the flag is set at once, no dialog appears and the listener is
        // not called, so callers check isGranted right after request.
        granted = missing.isEmpty();
        if (!granted) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * All permissions of the last request were granted (at the request or in its result).
     */
    public boolean isGranted() {
        return granted;
    }

    /**
     * Tells the user why the permissions are asked.
     */
    public void showRationale() {
        Toast.makeText(activity, "Please allow the permissions to go on", Toast.LENGTH_SHORT).show();
    }

    public void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the dialog was interrupted, leaves the flag as it was.
        if (requestCode != this.requestCode || grantResults.length == 0) {
            return;
        }
        // A single denial clears the flag and returns without calling the listener.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                return;
            }
        }
        granted = true;
        if (resultListener != null) {
            resultListener.onResult(requestCode);
        }
    }

    /**
     * Hears the request code whose permissions were all granted.
     */
    public interface ResultListener {
        void onResult(int requestCode);
    }
}
