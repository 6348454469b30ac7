package com.selvarel.bitslice;

/**
 * Where the editors save their pictures.
 */
public class SaveLocation {

    /**
     * The app's folder: BitmapSaver puts it under public Pictures, ImageSaver under storage root.
     */
    public static final String PICTURESAPPDIR = "PhotoCollagePro";
}
