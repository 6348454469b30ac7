package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour and gradient backgrounds of the background panel: first the given number of plain
 * white entries, then the ColorPalette colours (ColorItem) and the GradientProvider gradients
 * (GradientConfig), shown as swatches.
 */
public class BottomBgAdapter extends BaseAdapter {

    private final Context context;
    private final List<FilterEntry> items = new ArrayList<FilterEntry>();
    private int itemWidth = 40;
    private int itemHeight = 40;
    private int margin = 0;
    private int selectedPosition = -1;

    public BottomBgAdapter(Context context, int whiteCount) {
        this.context = context;
        for (int i = 0; i < whiteCount; i++) {
            items.add(colorItem(context, "white", Color.WHITE));
        }
        for (int i = 0; i < ColorPalette.count; i++) {
            items.add(colorItem(context, "color" + i, ColorPalette.getColor(i)));
        }
        items.addAll(new GradientProvider(context).getGradientItems());
    }

    private static ColorItem colorItem(Context context, String name, int color) {
        ColorItem item = new ColorItem();
        item.setContext(context);
        item.setName(name);
        item.setColor(color);
        return item;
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
        int marginPx = ScreenUtils.dpToPx(context, margin) / 2;
        view.setLayoutParams(new AbsListView.LayoutParams(ScreenUtils.dpToPx(context, itemWidth + margin),
                ScreenUtils.dpToPx(context, itemHeight + margin)));
        view.setPadding(pad + marginPx, pad + marginPx, pad + marginPx, pad + marginPx);
        view.setBackgroundColor(position == selectedPosition ? Color.rgb(255, 152, 0) : Color.TRANSPARENT);
        FilterEntry item = items.get(position);
        if (item instanceof ColorItem) {
            view.setImageDrawable(new ColorDrawable(((ColorItem) item).getColor2()));
        } else {
            view.setImageDrawable(((GradientConfig) item).toDrawable());
        }
        return view;
    }

    public void dispose() {
        items.clear();
        notifyDataSetChanged();
    }
}
