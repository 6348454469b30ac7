package com.garreza.maker.view;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.garreza.maker.filter.LibCollageViewSelectorFilter;
import com.selvarel.bitslice.FilterEntry;

/**
 * The grid editor's filter bar: a back button and the filter strip, whose thumbnails are made
 * from the given picture.
 */
public class LibCollageFilterBarView extends FrameLayout {

    /**
     * onFilterSelected gets the picked filter entry, its list category, the group (0, the strip
     * has one) and its position in the strip.
     */
    public interface FilterBarListener {
        void onFilterSelected(FilterEntry filter, String resourcePath, int groupIndex, int itemIndex);

        void onFilterBack();
    }

    private LibCollageViewSelectorFilter selector;
    private FilterBarListener listener;

    public LibCollageFilterBarView(Context context, Bitmap thumbSource) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pc_collage_filter_bar, this, true);
        findViewById(R.id.ly_filter_back).setOnClickListener(v -> {
            if (listener != null) {
                listener.onFilterBack();
            }
        });
        selector = (LibCollageViewSelectorFilter) findViewById(R.id.filterSelector);
        selector.setSrcBitmap(thumbSource);
        selector.refresh();
        selector.setWBOnResourceChangedListener((item, category, count, position) -> {
            if (listener != null) {
                listener.onFilterSelected(item, category, 0, position);
            }
        });
    }

    public void setOnFilterBarViewListener(FilterBarListener listener) {
        this.listener = listener;
    }

    public void release() {
        if (selector != null) {
            selector.clear();
            selector = null;
        }
    }
}
