/*
 * Headless fragment that, once installed into an activity, turns the fragment's own lifecycle
 * callbacks into lifecycle events for that activity. Create, start and resume each reach the
 * optional listener first and then the activity's Lifecycle, while pause, stop and destroy go only
 * to the Lifecycle. The fixed tag lets install add at most one instance per activity and lets
 * findReportFragment find it later.
 */
package com.selvarel.bitslice;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.RestrictTo;

/**
 * Internal class used to dispatch lifecycle events of each Activity.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ReportFragment extends Fragment {
    private static final String reportTag = "android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag";

    private LifecycleCallback listener;

    public static void install(Activity act) {
        FragmentManager mgr = act.getFragmentManager();
        // Adding only when no fragment carries the tag keeps repeated calls from stacking
        // instances.
        if (mgr.findFragmentByTag(reportTag) == null) {
            mgr.beginTransaction().add(new ReportFragment(), reportTag).commit();
            // Runs the commit now, so findReportFragment sees the fragment as soon as install
            // returns.
            mgr.executePendingTransactions();
        }
    }

    static ReportFragment findReportFragment(Activity act) {
        return (ReportFragment) act.getFragmentManager().findFragmentByTag(reportTag);
    }

    private void dispatchOnCreate(LifecycleCallback callback) {
        if (callback != null) {
            callback.onCreate();
        }
    }

    private void dispatchOnStart(LifecycleCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
    }

    private void dispatchOnResume(LifecycleCallback callback) {
        if (callback != null) {
            callback.onResume();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ON_CREATE is sent from onActivityCreated, after the activity's own onCreate has
        // returned.
        dispatchOnCreate(listener);
        dispatchEvent(Lifecycle.LifecycleEvent.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatchOnStart(listener);
        dispatchEvent(Lifecycle.LifecycleEvent.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchOnResume(listener);
        dispatchEvent(Lifecycle.LifecycleEvent.ON_RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchEvent(Lifecycle.LifecycleEvent.ON_PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatchEvent(Lifecycle.LifecycleEvent.ON_STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatchEvent(Lifecycle.LifecycleEvent.ON_DESTROY);
        // Cleared after the last event so the destroyed fragment no longer holds the listener.
        listener = null;
    }

    private void dispatchEvent(Lifecycle.LifecycleEvent event) {
        Activity activity = getActivity();
        // LifecycleOwner takes priority. Only otherwise is LifecycleProvider tried, and its
        // lifecycle is driven only when it is a LifecycleRegistry; any other activity gets no
        // event.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner)activity).getLifecycle().handleLifecycleEvent(event);
            return;
        }

        if (activity instanceof LifecycleProvider) {
            Lifecycle lifecycle = ((LifecycleProvider)activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry)lifecycle).handleLifecycleEvent(event);
            }
        }
    }

    void setListener(LifecycleCallback listener) {
        this.listener = listener;
    }

    interface LifecycleCallback {
        void onCreate();
        void onStart();
        void onResume();
    }
}
