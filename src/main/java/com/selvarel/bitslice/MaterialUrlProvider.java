/*
 * Single-method interface that returns the service's base address as a string.
 */
package com.selvarel.bitslice;

/**
 * Gives the address of the material service that describes a downloadable item.
 */
public interface MaterialUrlProvider {
    String getBaseUrl();
}
