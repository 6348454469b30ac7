/*
 * Holds only the event enum; the class has no state or methods of its own, and LifecycleRegistry
 * extends it.
 */
package com.selvarel.bitslice;

/**
 * The lifecycle of an activity as ReportFragment reports it.
 */
public abstract class Lifecycle {

    /**
     * The events ReportFragment dispatches.
     */
    public enum LifecycleEvent {
        ON_CREATE,
        ON_START,
        ON_RESUME,
        ON_PAUSE,
        ON_STOP,
        ON_DESTROY
    }
}
