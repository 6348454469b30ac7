/*
 * Single callback that takes no arguments and returns nothing.
 */
package com.selvarel.bitslice;

public interface FilterClickListener {
    public void onFilterClick();
}
