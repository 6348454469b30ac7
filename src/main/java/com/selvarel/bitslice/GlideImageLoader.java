/*
 * Glide implementation of ImageLoader2; each call starts an asynchronous load of the Uri into the
 * ImageView, tied to the given context's lifecycle.
 */
package com.selvarel.bitslice;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public class GlideImageLoader implements ImageLoader2 {
    @Override
    public void loadPlaceholder(Context context, Drawable drawable, ImageView imageView, Uri uri) {
        // Shows the placeholder until the image arrives, then center-crops the image to fill the
        // view.
        Glide.with(context)
                .asDrawable()
                .load(uri)
                .apply(new RequestOptions()
                            .placeholder(drawable)
                            .centerCrop()
                )
                .into(imageView);
    }

    @Override
    public void loadSized(Context context, int width, int height, ImageView imageView, Uri uri) {
        // override decodes at width x height instead of the view's size, fitCenter keeps the whole
        // image visible, and HIGH priority places the request ahead of normal ones.
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions()
                            .override(width, height)
                            .priority(Priority.HIGH)
                            .fitCenter()
                )
                .into(imageView);
    }

    @Override
    public void loadPlaceholderBitmap(Context context, Drawable drawable, ImageView imageView, Uri uri) {
        // Builds the same request as loadPlaceholder; it also loads the image as a Drawable.
        Glide.with(context)
                .asDrawable()
                .load(uri)
                .apply(new RequestOptions()
                            .placeholder(drawable)
                            .centerCrop()
                )
                .into(imageView);
    }

    @Override
    public void loadSizedBitmap(Context context, int width, int height, ImageView imageView, Uri uri) {
        // asBitmap decodes one still Bitmap, so an animated source shows a single frame.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                            .override(width, height)
                            .priority(Priority.HIGH)
                            .fitCenter()
                )
                .into(imageView);
    }
}
