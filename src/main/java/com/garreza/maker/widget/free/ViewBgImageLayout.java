/*
 * A picker for collage layouts. A PlateProvider is set up with the plate type and the activity's
 * BgStyle, then gives one FilterEntry per layout. These entries fill a horizontal list through a
 * DefaultStyleAdapter. Taps highlight an item and send its position to a PlateStyleListener.
 * Unlike the frame picker, this one stores no selection and opens with nothing restored. release
 * recycles the adapter's bitmaps and drops the references.
 */
package com.garreza.maker.widget.free;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garreza.maker.activity.TemplateFreeCollageActivity;
import com.garreza.maker.resource.widget.WBHorizontalListView;
import com.selvarel.bitslice.DefaultStyleAdapter;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.PlateProvider;
import com.selvarel.bitslice.SelectImageAdapter;

public class ViewBgImageLayout extends RelativeLayout implements AdapterView.OnItemClickListener {

    private FrameLayout returnLayout;
    private WBHorizontalListView styleList;
    private PlateStyleListener listener;
    private PlateProvider plateProvider;
    SelectImageAdapter adapter;

    /**
     * The style argument goes only to PlateProvider. The PlateStyleListener is set separately,
     * so return clicks do nothing until it is set.
     */
    public ViewBgImageLayout(Context context, int plateType, TemplateFreeCollageActivity.BgStyle listener) {
        super(context);

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.pc_view_free_platestyle_pro, this, true);
        styleList = (WBHorizontalListView) findViewById(R.id.plateStyleList);
        returnLayout = (FrameLayout) findViewById(R.id.ly_return);
        returnLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewBgImageLayout.this.listener != null) {
                    ViewBgImageLayout.this.listener.onClose();
                }
            }
        });

        // setup must come before populatePlates, which reads the provider's count and entries.
        plateProvider = new PlateProvider(context);
        plateProvider.setup(plateType, listener);

        populatePlates();
    }

    public void setOnTemplateFreedomPlateStyleListener(PlateStyleListener listener) {
        this.listener = listener;
    }


    private void populatePlates() {
        int resourceCount = plateProvider.getCount();
        // One entry per layout; a count of zero leaves the list empty.
        FilterEntry[] plates = new FilterEntry[resourceCount];
        for (int i = 0; i < resourceCount; i++) {
            plates[i] = plateProvider.getPlate(i);
        }

        // Bitmaps from any earlier adapter are recycled before a new one is made.
        if (adapter != null) {
            adapter.recycleBitmaps();
        }

        adapter = null;

        styleList.setVisibility(View.VISIBLE);
        adapter = new DefaultStyleAdapter(getContext(), plates, true);
        adapter.setItemSize(110, 70, 70);

        styleList.setAdapter(adapter);
        styleList.setOnItemClickListener(this);
    }

    /***** 选中后的状态监听，显示选中背景 **********/
    @Override
    public void onItemClick(AdapterView<?> adapterView, View selectedView, int position, long index) {
        // The highlight moves even when no listener is set; only the callback is skipped.
        adapter.selectItem(position);

        if (this.listener != null) {
            this.listener.onLayoutSelected(position);
        }
    }

    /**
     * After this, styleList and adapter are null, so the list cannot be filled again.
     */
    public void release() {
        if (plateProvider != null) {
            plateProvider = null;
        }

        if (styleList != null) {
            styleList.setAdapter(null);
            styleList = null;
        }

        if (adapter != null) {
            adapter.recycleBitmaps();
        }

        adapter = null;

    }


    public interface PlateStyleListener {
        /**
         * Sent only by the return button.
         */
        public void onClose();

        public void onLayoutSelected(final int index);
    }
}
