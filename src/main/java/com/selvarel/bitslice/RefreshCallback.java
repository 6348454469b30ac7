/*
 * Called when the user pulls a store list down to refresh it.
 */
package com.selvarel.bitslice;

/**
 * Pull-to-refresh callback of the store lists (LRecyclerView.setOnRefreshListener).
 */
public interface RefreshCallback {
    void onRefresh();
}
