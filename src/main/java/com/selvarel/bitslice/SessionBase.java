package com.selvarel.bitslice;

/**
 * The base type of a {@link Session}.
 */
public interface SessionBase {
}
