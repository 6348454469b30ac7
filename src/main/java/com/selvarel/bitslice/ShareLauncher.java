/*
 * Shares a picture with one named app through an ACTION_SEND intent. The Bitmap overload writes a
 * file and passes its Uri on; the Uri overload checks the target is installed, converts file Uris
 * to FileProvider content Uris and grants read access.
 */
package com.selvarel.bitslice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

/**
 * Sends a picture to one app: an ACTION_SEND intent for image/* with the picture as EXTRA_STREAM,
 * aimed at the app's package. A file path or file: Uri is handed over as a content: Uri of the
 * app's FileProvider. When the app is not installed, its store page is opened instead.
 */
public class ShareLauncher {

    /**
     * Saves the bitmap into the share folder, under a sub-folder named by tag, and shares that file.
     */
    public static void share(Activity activity, String packageName, String tag, ShareExtras extras, Bitmap bitmap) {
        // The file goes under this app's share folder plus the tag; a null path means the write
        // failed, so the user is warned instead.
        String path = BitmapLoader3.save(SharePaths.getShareDir(activity.getPackageName()) + "/" + tag, bitmap);
        if (path == null) {
            Toast.makeText(activity, activity.getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
            return;
        }
        share(activity, packageName, tag, extras, Uri.fromFile(new File(path)));
    }

    public static void share(Activity activity, String packageName, String tag, ShareExtras extras, Uri uri) {
        // Nothing is shared here; the store page lets the user install the target.
        if (!StoreIntents.isPackageInstalled(activity, packageName)) {
            StoreIntents.openMarketPage(activity, packageName);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_STREAM, toContentUri(activity, uri));
        intent.putExtra(Intent.EXTRA_SUBJECT, extras.subject);
        intent.putExtra(Intent.EXTRA_TEXT, extras.text);
        // Without this grant the target could not open the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    private static Uri toContentUri(Activity activity, Uri uri) {
        // Null and non-file schemes such as content: pass through; a Uri without a scheme is taken
        // as a file path.
        if (uri == null || (uri.getScheme() != null && !"file".equals(uri.getScheme()))) {
            return uri;
        }
        // The authority must match the FileProvider declared for this package.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider2", new File(uri.getPath()));
    }
}
