/*
 * Indexed access to FilterEntry items plus lookup by name.
 */
package com.selvarel.bitslice;

/**
 * An ordered list of resource items that the selector bars show.
 */
public interface ResourceProvider {

    int getCount();

    FilterEntry getItem(int index);

    /**
     * The first item with that name, or null.
     */
    FilterEntry findItem(String name);

    boolean hasItem(String name);
}
