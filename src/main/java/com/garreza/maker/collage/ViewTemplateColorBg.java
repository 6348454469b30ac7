/*
 * Shows a horizontal list of color background entries from a ColorBgManager. The tapped entry, and
 * taps on the back button, go to one OnColorBgSelectorListener. The list is built in the
 * constructor. release drops the manager, detaches the adapter from the list and recycles its
 * bitmaps.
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
import com.selvarel.bitslice.ColorBgManager;
import com.selvarel.bitslice.SelectImageAdapter;
import com.selvarel.bitslice.FilterEntry;

public class ViewTemplateColorBg extends FrameLayout implements
        AdapterView.OnItemClickListener {

    public interface OnColorBgSelectorListener {
        public void onColorSelected(FilterEntry item);

        public void onBackClick();
    }

    private OnColorBgSelectorListener listener;
    private WBHorizontalListView colorList;
    private View backView;

    private ColorBgManager colorBgManager;
    SelectImageAdapter adapter;

    public ViewTemplateColorBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(
                R.layout.pc_collage_view_template_colorbg_pro,
                this, true);

        colorList = (WBHorizontalListView) findViewById(R.id.colorbgList);

        backView = findViewById(R.id.ly_back);
        // The back handler calls the listener without a null check, so the listener must be set
        // before the back button is tapped.
        backView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onBackClick();
            }
        });

        initList();
    }

    public void setOnSizeColorBgSeletorListener(OnColorBgSelectorListener l) {
        listener = l;
    }


    /**
     * Copies every manager entry into an array for a new adapter. Any earlier adapter has its
     * bitmaps recycled before it is replaced, and thumbnails are sized 40 by 40.
     */
    private void initList() {

        if (colorBgManager == null) {
            colorBgManager = new ColorBgManager();
        }

        int count = colorBgManager.getCount();

        FilterEntry[] vls = new FilterEntry[count];
        for (int i = 0; i < count; i++) {
            vls[i] = colorBgManager.getItem(i);
        }

        if (adapter != null) {
            adapter.recycleBitmaps();
        }

        adapter = null;

        colorList.setVisibility(View.VISIBLE);
        adapter = new SelectImageAdapter(getContext(), vls);
        adapter.setItemImageSize(40, 40);
        colorList.setAdapter(adapter);
        colorList.setOnItemClickListener(this);
    }

    /**
     * Resolves the entry from the manager by list position, so positions must match the order used
     * in initList; once release has run, the entry is null.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        FilterEntry item = null;

        if (colorBgManager != null) {
            item = colorBgManager.getItem(position);
        }

        if (listener != null)
            listener.onColorSelected(item);
    }

    /**
     * Each step checks for null first, so a second call does nothing more.
     */
    public void release() {
        if (colorBgManager != null) {
            colorBgManager = null;
        }

        if (colorList != null) {
            colorList.setAdapter(null);
            colorList = null;
        }

        if (adapter != null) {
            adapter.recycleBitmaps();
        }
        adapter = null;

    }

}
