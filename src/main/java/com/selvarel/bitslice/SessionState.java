package com.selvarel.bitslice;

/**
 * The type {@link Session#getState()} returns; nothing implements Session, so it has no values.
 */
public enum SessionState {
}
