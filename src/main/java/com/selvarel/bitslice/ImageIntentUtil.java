/*
 * Looks in an Intent's extras for an image Uri, for picker results that carry the picture there
 * instead of in getData.
 */
package com.selvarel.bitslice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * Finds a picture's Uri in a picker result that has no data Uri.
 */
public class ImageIntentUtil {

    /**
     * The Uri under EXTRA_STREAM or MediaStore.EXTRA_OUTPUT in the extras, or null.
     */
    public static Uri getImageUri(Intent data) {
        Bundle extras = data.getExtras();
        if (extras == null) {
            return null;
        }
        // EXTRA_STREAM is tried first, so when both keys hold a Uri that one wins. A value that is
        // not a Uri is skipped rather than cast.
        for (String key : new String[]{Intent.EXTRA_STREAM, MediaStore.EXTRA_OUTPUT}) {
            Parcelable value = extras.getParcelable(key);
            if (value instanceof Uri) {
                return (Uri) value;
            }
        }
        return null;
    }
}
