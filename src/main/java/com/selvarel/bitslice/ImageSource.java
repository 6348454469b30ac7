/*
 * Two plain constants with no fields or behaviour, compared by identity.
 */
package com.selvarel.bitslice;

/**
 * Where a template's images are read from: the device's storage or the app's assets.
 */
public enum ImageSource {
    SDCARD,
    ASSERT
}
