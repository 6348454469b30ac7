/*
 * Holds the shared fields of the filter strips: the list view, the adapter that feeds it and the
 * OnItemSelectedListener. A subclass builds its adapter in setDataAdapter from a ResourceProvider
 * and, as the OnItemClickListener, answers taps in onItemClick.
 */
package com.garreza.maker.instafilter.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.garreza.maker.resource.widget.WBHorizontalListView;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.ResourceProvider;
import com.selvarel.bitslice.SelectImageAdapter;

/**
 * Base of the horizontal filter strips: a list view, its adapter and the listener told which
 * item was picked (no caller sets one). Subclasses fill the list from a provider and handle the
 * clicks.
 */
public abstract class FilterViewScrollSelectorBase extends FrameLayout implements AdapterView.OnItemClickListener {

    /**
     * Told the picked item, its resource path, the number of items and the item's position.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(FilterEntry item, String path, int count, int position);
    }

    /**
     * Protected so that subclasses can set and fill these; the base class itself never reads or
     * writes them.
     */
    protected WBHorizontalListView listView;
    protected SelectImageAdapter adapter;
    protected OnItemSelectedListener itemClickListener;

    public FilterViewScrollSelectorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setDataAdapter(ResourceProvider provider);
}
