/*
 * Shows gradient entries as square image views, building each drawable when its position is
 * displayed. dispose empties the adapter.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Swatches of gradients (GradientConfig entries), 50 dp square, for a horizontal list.
 */
public class GradientAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Not final, because dispose sets it to null. Every read goes through getCount's null check,
     * except in getView, which lists call only for positions below getCount.
     */
    private List<FilterEntry> items;

    public GradientAdapter(Context context, List<FilterEntry> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getGradientItem(position);
    }

    /**
     * The entry at position, or null outside the list or after dispose.
     */
    public FilterEntry getGradientItem(int position) {
        return position >= 0 && position < getCount() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled ImageView is reused. Size and padding are set on every call, so every view
        // gets the same 50 dp box and 4 dp padding.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = ScreenUtils.dpToPx(context, 50);
        int pad = ScreenUtils.dpToPx(context, 4);
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        view.setPadding(pad, pad, pad, pad);
        // Entries must be GradientConfig, as GradientProvider creates them; any other FilterEntry
        // makes this cast throw ClassCastException.
        view.setImageDrawable(((GradientConfig) items.get(position)).toDrawable());
        return view;
    }

    public void dispose() {
        // After this, getCount returns 0 and the attached list shows nothing. The adapter keeps no
        // reference to the entries.
        items = null;
        notifyDataSetChanged();
    }
}
