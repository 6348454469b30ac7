/*
 * Hands the picture to ShareLauncher together with the Twitter package from AppPackages, the tag
 * sharetw and fresh share extras.
 */
package com.selvarel.bitslice;

import android.app.Activity;
import android.net.Uri;

/**
 * Shares a picture to Twitter.
 */
public class TwitterShare {

    public static void share(Activity activity, Uri uri) {
        ShareLauncher.share(activity, AppPackages.twitterPackage, "sharetw", ShareExtras.create(activity), uri);
    }
}
