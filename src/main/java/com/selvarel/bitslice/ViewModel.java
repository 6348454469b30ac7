package com.selvarel.bitslice;

/**
 * A model kept by a {@link ViewModelStore}; onCleared runs when the store drops it.
 */
public abstract class ViewModel {

    /**
     * Frees what the model holds; it is no longer used after this.
     */
    protected void onCleared() {
    }
}
