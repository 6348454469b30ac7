package com.selvarel.bitslice;

/**
 * Where the editors save their pictures.
 */
public class SaveLocation {

    /**
     * The app's folder under the public Pictures folder; BitmapSaver resolves it at save time.
     */
    public static final String PICTURESAPPDIR = "PhotoCollagePro";
}
