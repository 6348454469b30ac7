package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The image backgrounds of the background panel as FileImageLoader entries: first the given
 * number of plain white entries, then the pictures bg/img/1.jpg to 33.jpg shown by their icons
 * bg/icon/N.jpg.
 */
public class TopBgAdapter extends BaseAdapter {

    private static final int IMAGE_COUNT = 33;

    private final Context context;
    private final List<FileImageLoader> items = new ArrayList<FileImageLoader>();
    private final SparseArray<Bitmap> icons = new SparseArray<Bitmap>();
    private int itemWidth = 60;
    private int itemHeight = 60;
    private int margin = 0;
    private int selectedPosition = -1;

    public TopBgAdapter(Context context, int whiteCount) {
        this.context = context;
        for (int i = 0; i < whiteCount; i++) {
            FileImageLoader white = new FileImageLoader();
            white.setContext(context);
            white.setName("white");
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

    /**
     * Item size and the space round it, in dp.
     */
    public void setItemLayout(int width, int height, int margin) {
        this.itemWidth = width;
        this.itemHeight = height;
        this.margin = margin;
        notifyDataSetChanged();
    }

    /**
     * Marks the item at position; -1 marks none.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int pad = ScreenUtils.dpToPx(context, 3);
        view.setLayoutParams(new AbsListView.LayoutParams(ScreenUtils.dpToPx(context, itemWidth + margin),
                ScreenUtils.dpToPx(context, itemHeight + margin)));
        view.setPadding(pad, pad, pad, pad);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setBackgroundColor(position == selectedPosition ? Color.rgb(255, 152, 0) : Color.TRANSPARENT);
        FileImageLoader item = items.get(position);
        if (item.getPreviewPath() == null) {
            view.setImageDrawable(new ColorDrawable(Color.WHITE));
        } else {
            Bitmap icon = icons.get(position);
            if (icon == null) {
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
            if (icon != null && !icon.isRecycled()) {
                icon.recycle();
            }
        }
        icons.clear();
    }
}
