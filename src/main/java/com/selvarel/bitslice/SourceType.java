/*
 * Where an image item's source lives: an asset or a resource.
 */
package com.selvarel.bitslice;

public enum SourceType {
    ASSET,RES;
}
