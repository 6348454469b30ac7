/*
 * handleLifecycleEvent accepts any event, null included, and does nothing with it.
 */
package com.selvarel.bitslice;

/**
 * A lifecycle that ReportFragment hands its events to. Nothing in the app reads a lifecycle's
 * state, so the events are taken and not kept.
 */
public class LifecycleRegistry extends Lifecycle {

    public void handleLifecycleEvent(LifecycleEvent event) {
    }
}
