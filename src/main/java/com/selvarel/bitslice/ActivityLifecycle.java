/*
 * Offers hooks that take no arguments and return nothing, all as empty default methods, so any
 * part can be called for any of them. Nothing here fixes the order in which a host calls them.
 */
package com.selvarel.bitslice;

/**
 * Lifecycle notifications a screen part can receive from its host. Implementers override only the
 * callbacks they care about; the others do nothing.
 */
public interface ActivityLifecycle {

    default void onCreate() {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    default void onLowMemory() {
    }

    default void onRefresh() {
    }

    default void onLifecyclePause() {
    }

    default void onLifecycleResume() {
    }

    default void onSaveState() {
    }

    default void onWindowFocusChanged() {
    }

    default void onVisible() {
    }

    default void onHidden() {
    }

    default void onConfigChanged() {
    }
}
