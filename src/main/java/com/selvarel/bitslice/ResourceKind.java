/*
 * Names the storage border pieces come from; only assets exist.
 */
package com.selvarel.bitslice;

/**
 * Where a border's piece images are stored.
 */
public enum ResourceKind {
    ASSET
}
