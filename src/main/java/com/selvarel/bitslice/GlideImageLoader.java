package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public class GlideImageLoader implements ImageLoader2 {
    @Override
    public void loadPlaceholder(Context context, Drawable drawable, ImageView imageView, Uri uri) {
        // centerCrop fills the view and crops whatever overflows. The placeholder shows until the
        // load finishes.
        ImageLoader.with(context)
                .asDrawable()
                .load(uri)
                .apply(new ImageRequestOptions()
                            .placeholder(drawable)
                            .centerCrop()
                )
                .into(imageView);
    }

    @Override
    public void loadSized(Context context, int width, int height, ImageView imageView, Uri uri) {
        // override decodes at the given size, and fitCenter keeps the aspect ratio inside those
        // bounds. HIGH priority moves this request ahead of others.
        ImageLoader.with(context)
                .load(uri)
                .apply(new ImageRequestOptions()
                            .override(width, height)
                            .priority(LoadPriority.HIGH)
                            .fitCenter()
                )
                .into(imageView);
    }

    @Override
    public void loadPlaceholderBitmap(Context context, Drawable drawable, ImageView imageView, Uri uri) {
        ImageLoader.with(context)
                .asDrawable()
                .load(uri)
                .apply(new ImageRequestOptions()
                            .placeholder(drawable)
                            .centerCrop()
                )
                .into(imageView);
    }

    @Override
    public void loadSizedBitmap(Context context, int width, int height, ImageView imageView, Uri uri) {
        // The same request as loadSized, but decoded as a Bitmap.
        ImageLoader.with(context)
                .asBitmap()
                .load(uri)
                .apply(new ImageRequestOptions()
                            .override(width, height)
                            .priority(LoadPriority.HIGH)
                            .fitCenter()
                )
                .into(imageView);
    }
}
