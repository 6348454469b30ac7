/*
 * Adapter for a grid of one sticker group. setStickerGroup builds and loads a fresh source for the
 * group, getView draws each position from a cached scaled thumbnail, and dispose recycles those
 * thumbnails. The context must be set before a group is chosen or a view is requested.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid of the stickers of one group, each shown as a square thumbnail. Items are StickerItems.
 */
public class StickerAdapter extends BaseAdapter {

    private Context context;
    private StickerSourceBase source;
    /**
     * Thumbnails keyed by position, made once per group and cleared on a group change, so
     * scrolling back does not decode again.
     */
    private final SparseArray<Bitmap> thumbnails = new SparseArray<>();

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Shows the stickers of group; needs the context set first.
     */
    public void setStickerGroup(StickerRepository.StickerGroup group) {
        // Drops the old group's thumbnails first; otherwise positions in the new group would show
        // the old pictures.
        dispose();
        source = new StickerRepository(context).getStickerGroup(group);
        source.attach(context);
        source.init();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero until a group is set, so the grid can be attached before any group is chosen.
        return source == null ? 0 : source.getCount();
    }

    @Override
    public Object getItem(int position) {
        return source.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.sticker_grid_item_size);
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Padding of an eighth of the cell on each side: a 96 px cell gets 12 px, leaving a 72
            // px image area.
            int padding = size / 8;
            imageView.setPadding(padding, padding, padding, padding);
        }
        Bitmap thumbnail = thumbnails.get(position);
        if (thumbnail == null) {
            // Scaled to the cell size. StickerItem.getBitmap recycles its full-size decode when it
            // scales, so only the small copy is held here.
            thumbnail = source.getItem(position).getBitmap(size, size);
            thumbnails.put(position, thumbnail);
        }
        imageView.setImageBitmap(thumbnail);
        return imageView;
    }

    /**
     * Recycles the thumbnails; the grid must not show them afterwards.
     */
    public void dispose() {
        for (int i = 0; i < thumbnails.size(); i++) {
            Bitmap bitmap = thumbnails.valueAt(i);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        thumbnails.clear();
    }
}
