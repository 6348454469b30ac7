package com.selvarel.bitslice;

/**
 * Told when an item of a resource list is chosen.
 */
public interface OnResourceChangedListener {

    /**
     * @param item     the chosen item
     * @param category the list's category name
     * @param count    the number of items in the list
     * @param position the chosen item's position
     */
    void onResourceChanged(FilterEntry item, String category, int count, int position);
}
