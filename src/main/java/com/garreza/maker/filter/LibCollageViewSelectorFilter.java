/*
 * Drives the horizontal filter list. setSrcBitmap keeps a small crop of the picture. refresh
 * clears the old list, hands that crop to every entry of a new FilterList, and makes the list the
 * data. clear detaches the list and recycles the adapter's thumbnails.
 */
package com.garreza.maker.filter;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.garreza.maker.resource.view.WBViewScrollSelectorBase;
import com.garreza.maker.resource.widget.WBHorizontalListView;
import com.selvarel.bitslice.FilterLikeEntry;
import com.selvarel.bitslice.FilterList;

/**
 * Filter strip of the collage editors: the 34 filters of FilterList, each shown as a thumbnail
 * of the source picture with that filter applied. A pick goes to the OnResourceChangedListener.
 */
public class LibCollageViewSelectorFilter extends WBViewScrollSelectorBase {
    private Bitmap thumbSource;

    public LibCollageViewSelectorFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pc_collage_view_selector_filter, this, true);
        // Fills the base's listView field from the inflated layout.
        listView = (WBHorizontalListView) findViewById(R.id.hrzFilterList);
    }

    /**
     * The picture the thumbnails are made from; a 130-pixel square crop of it is kept. Takes
     * effect on the next refresh.
     */
    public void setSrcBitmap(Bitmap bitmap) {
        thumbSource = ViewSelectorFilterAll.centerCropBitmap(bitmap, 130);
    }

    /**
     * Rebuilds the list from a fresh FilterList.
     */
    public void refresh() {
        // Clearing first frees the previous thumbnails before the new entries are made.
        clear();
        FilterList filters = new FilterList(getContext());
        // Every entry shares the one crop; if the crop is still null when refresh runs, null is
        // handed on.
        for (int i = 0; i < filters.getCount(); i++) {
            ((FilterLikeEntry) filters.getItem(i)).setSrcBitmap(thumbSource);
        }
        setDataAdapter(filters);
    }

    /**
     * Detaches the list and frees the thumbnails it showed.
     */
    public void clear() {
        if (listView != null) {
            // The list lets go of the adapter before its bitmaps are recycled, so it no longer
            // draws them.
            listView.setAdapter(null);
        }
        if (listAdapter != null) {
            listAdapter.recycleBitmaps();
            // Set to null so that a second clear finds nothing to recycle.
            listAdapter = null;
        }
    }
}
