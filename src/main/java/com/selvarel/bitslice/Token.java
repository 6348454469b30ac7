/*
 * Marker interface declaring no methods.
 */
package com.selvarel.bitslice;

public interface Token {
}
