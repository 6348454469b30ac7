/*
 * Subclasses fill items and build each row with swatch. swatch reuses an ImageView, sizes it from
 * the dp item size plus margin and colours the selected position. Every setter calls
 * notifyDataSetChanged, so the list redraws with the new size or selection. Item ids are
 * positions, so they shift whenever items change.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The background panel's two lists: their items shown as swatches of a set size, the selected
 * one on orange.
 */
abstract class BgSwatchAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> items = new ArrayList<T>();
    private int itemWidth;
    private int itemHeight;
    protected int margin = 0;
    /**
     * -1 matches no row, so nothing is highlighted at first.
     */
    private int selectedPosition = -1;

    BgSwatchAdapter(Context context, int itemSize) {
        this.context = context;
        this.itemWidth = itemSize;
        this.itemHeight = itemSize;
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

    /**
     * The row's image view at the item size with pad pixels inside, on orange when selected.
     */
    protected ImageView swatch(int position, View convertView, int pad) {
        // A recycled row that is not an ImageView is replaced with a new one rather than reused.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // The margin is added to each side's size; itemSize 48 with margin 4 gives a 52 dp square
        // cell.
        view.setLayoutParams(new AbsListView.LayoutParams(ScreenUtils.dpToPx(context, itemWidth + margin),
                ScreenUtils.dpToPx(context, itemHeight + margin)));
        // pad is in pixels, unlike the dp sizes above.
        view.setPadding(pad, pad, pad, pad);
        view.setBackgroundColor(position == selectedPosition ? Color.rgb(255, 152, 0) : Color.TRANSPARENT);
        return view;
    }
}
