/*
 * Wraps permission checks and a callback-based request flow. requestPermissions answers at once
 * when every permission is already held; otherwise it adds a headless RequestFragment carrying the
 * permission list in its arguments and the callback in a field. The fragment issues the system
 * request in onCreate, receives the answer in its own onRequestPermissionsResult, removes itself
 * and then calls the callback at most once.
 */
package com.selvarel.bitslice;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks, and requests whose answer comes back to a callback: a small
 * fragment without a view asks the system and reports the result.
 */
public class PermissionUtils {
    private static final String FRAGMENT_TAG = "permission_request_fragment";
    /**
     * The code the fragment asks under; results with another code are ignored.
     */
    private static final int REQUEST_CODE = 0x4a1;

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same check as hasPermission under another name.
     */
    public static boolean checkPermission(Context context, String permission) {
        return hasPermission(context, permission);
    }

    /**
     * Calls onGranted at once when all are granted; otherwise asks the system and calls
     * onGranted or onDenied with its answer. The activity must be a FragmentActivity to be asked;
     * any other activity gets onDenied.
     */
    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        // One missing permission is enough to go to the system request, so the loop stops there.
        boolean allGranted = true;
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            callback.onGranted();
            return;
        }
        // Only a FragmentActivity has the support FragmentManager the fragment needs.
        if (!(activity instanceof FragmentActivity)) {
            callback.onDenied();
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        Bundle args = new Bundle();
        args.putStringArray("permissions", permissions);
        fragment.setArguments(args);
        // The callback goes in a plain field rather than the Bundle, so it exists only in this
        // fragment instance.
        fragment.callback = callback;
        // commitNow runs the transaction synchronously instead of queueing it.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
    }

    /**
     * Hears the answer to a permission request.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Asks for the permissions once it is attached and removes itself after the answer.
     */
    public static class RequestFragment extends Fragment {
        /**
         * Held only in memory; onCreate treats null as a fragment nobody is waiting on.
         */
        private PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Re-created after a process restart: the callback is gone, so nothing waits.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The arguments hold the list put there by requestPermissions; the answer returns to
            // this fragment under REQUEST_CODE.
            requestPermissions(getArguments().getStringArray("permissions"), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result counts as denied, and any single non-granted entry makes the whole
            // request denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            // The field is cleared before removal, so a second result cannot call the callback
            // again.
            PermissionCallback answer = callback;
            callback = null;
            // getFragmentManager is null once the fragment is detached; commitAllowingStateLoss
            // lets removal go through after the activity saved its state.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            // The callback runs only after the removal was committed.
            if (answer != null) {
                if (granted) {
                    answer.onGranted();
                } else {
                    answer.onDenied();
                }
            }
        }
    }
}
