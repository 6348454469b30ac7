package com.selvarel.bitslice;

import android.app.Activity;
import android.net.Uri;

/**
 * Shares a picture to Facebook.
 */
public class FacebookShare {

    public static void share(Activity activity, Uri uri) {
        ShareLauncher.share(activity, AppPackages.facebookPackage, "sharefb", ShareExtras.create(activity), uri);
    }
}
