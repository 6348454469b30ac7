package com.selvarel.bitslice;

/**
 * Notifications for the photo pickers' adapters and loaders: host lifecycle, list scrolling and
 * loading. Implementers override only the callbacks they care about; the others do nothing.
 */
public interface LifecycleListener {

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

    default void onScrollStart() {
    }

    default void onScrollIdle() {
    }

    default void onDataChanged() {
    }

    default void onViewAttached() {
    }

    default void onViewDetached() {
    }

    default void onLoadStart() {
    }

    default void onLoadProgress() {
    }

    default void onLoadFinish() {
    }

    default void onLoadEnd() {
    }

    default void onLoadCancel() {
    }

    default void onLoadError() {
    }

    default void onQueueEmpty() {
    }

    default void onCacheMiss() {
    }
}
