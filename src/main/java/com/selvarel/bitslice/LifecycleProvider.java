/*
 * Its getter returns the abstract Lifecycle, so a caller must check the type before passing events
 * on.
 */
package com.selvarel.bitslice;

/**
 * An activity that exposes a lifecycle of any kind; ReportFragment drives it when it is a
 * LifecycleRegistry.
 */
public interface LifecycleProvider {
    Lifecycle getLifecycle();
}
