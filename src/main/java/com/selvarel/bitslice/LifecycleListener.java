/*
 * Adds thirteen empty default hooks to ActivityLifecycle, so every hook an implementer leaves
 * alone is a no-op. The interface itself fires nothing; its callers decide when each hook runs.
 */
package com.selvarel.bitslice;

/**
 * The host lifecycle notifications of ActivityLifecycle, plus list scrolling and loading, for the
 * photo pickers' adapters and loaders. Implementers override only the callbacks they care about;
 * the others do nothing.
 */
public interface LifecycleListener extends ActivityLifecycle {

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
