/*
 * Declares one getter, typed as the concrete LifecycleRegistry so events can be handed to it
 * directly.
 */
package com.selvarel.bitslice;

/**
 * An activity that owns a LifecycleRegistry, which ReportFragment drives.
 */
public interface LifecycleOwner {
    LifecycleRegistry getLifecycle();
}
