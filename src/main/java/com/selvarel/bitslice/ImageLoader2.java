/*
 * Contract for loading a Uri into an ImageView, either with a placeholder or at a requested pixel
 * size, each in a Drawable and a Bitmap variant.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader2 {

    void loadPlaceholder(Context context, Drawable drawable, ImageView imageView, Uri uri);

    void loadSized(Context context, int width, int height, ImageView imageView, Uri uri);

    void loadPlaceholderBitmap(Context context, Drawable drawable, ImageView imageView, Uri uri);

    void loadSizedBitmap(Context context, int width, int height, ImageView imageView, Uri uri);

}
