package com.selvarel.bitslice;

/**
 * Where a {@link Session} stands: open until finish() is called.
 */
public enum SessionState {
    ACTIVE,
    FINISHED
}
