/*
 * Shows a horizontal list of filters read from a LensFilterRepository and reports the tapped entry
 * to one OnTemplateFilterSelectorListener. The list is filled in the constructor. release detaches
 * the adapter and recycles its thumbnails.
 */
package com.garreza.maker.collage;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.garreza.maker.resource.widget.WBHorizontalListView;
import com.selvarel.bitslice.SelectImageAdapter;
import com.selvarel.bitslice.LensFilterRepository;
import com.selvarel.bitslice.FilterEntry;

public class ViewTemplateFilter extends FrameLayout implements
        AdapterView.OnItemClickListener

{
    public interface OnTemplateFilterSelectorListener {
        public void onFilterSelected(FilterEntry item);
    }

    private OnTemplateFilterSelectorListener listener;

    private WBHorizontalListView filterList;

    /**
     * Created lazily in initList with this view's context; release sets it to null.
     */
    private LensFilterRepository filterManager;
    SelectImageAdapter adapter;

    public ViewTemplateFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater
                .inflate(
                        R.layout.pc_collage_view_template_filter_pro,
                        this, true);

        filterList = (WBHorizontalListView) findViewById(R.id.hrzList);

        initList();
    }

    public void setOnTemplateFilterSeletorListener(
            OnTemplateFilterSelectorListener l) {
        listener = l;
    }

    /**
     * Builds an array of all repository entries and hands it to a new adapter, recycling an
     * earlier adapter's bitmaps first. Unlike the frame list, no item size is set and taps do not
     * mark a selection.
     */
    private void initList() {

        if (filterManager == null) {
            filterManager = new LensFilterRepository(getContext());
        }

        int count = filterManager.getCount();

        FilterEntry[] vls = new FilterEntry[count];
        for (int i = 0; i < count; i++) {
            vls[i] = filterManager.getItem(i);
        }

        if (adapter != null) {
            adapter.recycleBitmaps();
        }

        adapter = null;

        filterList.setVisibility(View.VISIBLE);
        adapter = new SelectImageAdapter(getContext(), vls);
        filterList.setAdapter(adapter);
        filterList.setOnItemClickListener(this);
    }

    /**
     * Looks the entry up again by position. If release has run, the listener receives null; with
     * no listener, the tap is dropped.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        FilterEntry item = null;

        if (filterManager != null) {
            item = filterManager.getItem(position);
        }

        if (listener != null)
            listener.onFilterSelected(item);
    }

    /**
     * The list's adapter is cleared before the adapter's bitmaps are recycled, and all three
     * fields end up null.
     */
    public void release() {

        if (filterManager != null) {
            filterManager = null;
        }

        if (filterList != null) {
            filterList.setAdapter(null);
            filterList = null;
        }

        if (adapter != null) {
            adapter.recycleBitmaps();
        }

        adapter = null;
    }

}
