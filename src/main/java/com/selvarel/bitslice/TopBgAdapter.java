/*
 * Builds the entry list once in the constructor and draws each entry as a swatch. White entries
 * get a solid white drawable; picture entries show their icon asset, decoded on first display and
 * cached by position until dispose frees it. Positions 0 to whiteCount-1 are white, and position
 * whiteCount+k-1 is picture k.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The image backgrounds of the background panel as FileImageLoader entries: first the given
 * number of plain white entries, then the pictures bg/img/1.jpg to 33.jpg shown by their icons
 * bg/icon/N.jpg.
 */
public class TopBgAdapter extends BgSwatchAdapter<FileImageLoader> {

    private static final int IMAGE_COUNT = 33;

    /**
     * Keyed by list position, so each icon is decoded only once while the cache lives.
     */
    private final SparseArray<Bitmap> icons = new SparseArray<Bitmap>();

    public TopBgAdapter(Context context, int whiteCount) {
        super(context, 60);
        for (int i = 0; i < whiteCount; i++) {
            FileImageLoader white = new FileImageLoader();
            white.setContext(context);
            white.setName("white");
            // White entries get no path and no preview path; getView checks for the missing
            // preview path to draw them white.
            white.setResourceType(FilterEntry.ResourceType.ASSERT);
            items.add(white);
        }
        for (int i = 1; i <= IMAGE_COUNT; i++) {
            FileImageLoader item = new FileImageLoader();
            item.setContext(context);
            item.setName(String.valueOf(i));
            item.setPath("bg/img/" + i + ".jpg");
            item.setPreviewPath("bg/icon/" + i + ".jpg");
            item.setResourceType(FilterEntry.ResourceType.ASSERT);
            items.add(item);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = swatch(position, convertView, ScreenUtils.dpToPx(context, 3));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FileImageLoader item = items.get(position);
        if (item.getPreviewPath() == null) {
            view.setImageDrawable(new ColorDrawable(Color.WHITE));
        } else {
            Bitmap icon = icons.get(position);
            if (icon == null) {
                // Decoded on the calling thread the first time a position is shown; later views
                // reuse the cached bitmap.
                icon = BitmapFileLoader.decodeAsset(context.getResources(), item.getPreviewPath());
                icons.put(position, icon);
            }
            view.setImageBitmap(icon);
        }
        return view;
    }

    /**
     * Frees the icons made so far.
     */
    public void dispose() {
        for (int i = 0; i < icons.size(); i++) {
            Bitmap icon = icons.valueAt(i);
            // Icons that are already recycled are skipped, so dispose can safely be called twice.
            if (icon != null && !icon.isRecycled()) {
                icon.recycle();
            }
        }
        // Clearing the cache lets getView decode fresh icons if the adapter is shown again.
        icons.clear();
    }
}
