/*
 * Shows a horizontal list of basic frames from a FrameListManager, highlights the tapped item and
 * reports its entry to one OnTemplateFrameSelectorListener. The manager and list are built in the
 * constructor. release detaches the adapter and recycles its bitmaps.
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
import com.selvarel.bitslice.FrameListManager;
import com.selvarel.bitslice.FrameListManager.FrameType;
import com.selvarel.bitslice.SelectImageAdapter;
import com.selvarel.bitslice.FilterEntry;

public class ViewTemplateFrame extends FrameLayout implements
        AdapterView.OnItemClickListener {
    public interface OnTemplateFrameSelectorListener {
        public void onFrameSelected(FilterEntry item);

        public void onBackClick();
    }

    private OnTemplateFrameSelectorListener listener;
    private WBHorizontalListView frameList;

    private FrameListManager frameManager;
    SelectImageAdapter adapter;

    public ViewTemplateFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(
                R.layout.pc_collage_view_template_frame_pro, this,
                true);

        frameList = (WBHorizontalListView) findViewById(R.id.frameList);
        initList();
    }

    public void setOnTemplateFrameSeletorListener(
            OnTemplateFrameSelectorListener l) {
        listener = l;
    }

    /**
     * Copies all manager entries into an array and recycles the earlier adapter's bitmaps, then
     * installs a new adapter with a fixed item size.
     */
    private void initList() {

        // Only BASIC frames are listed.
        if (frameManager == null) {
            frameManager = new FrameListManager(getContext(),
                    FrameType.BASIC);
        }

        int count = frameManager.getCount();

        FilterEntry[] vls = new FilterEntry[count];
        for (int i = 0; i < count; i++) {
            vls[i] = frameManager.getItem(i);
        }

        if (adapter != null) {
            adapter.recycleBitmaps();
        }

        adapter = null;

        adapter = new SelectImageAdapter(getContext(), vls);
        adapter.setItemSize(65, 55, 55);
        frameList.setAdapter(adapter);
        frameList.setOnItemClickListener(this);
    }

    /**
     * Marks the tapped position as selected in the adapter, then resolves the entry at the same
     * position from the manager; a null manager yields a null entry.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        adapter.selectItem(position);

        FilterEntry item = null;

        if (frameManager != null) {
            item = frameManager.getItem(position);
        }

        if (listener != null)
            listener.onFrameSelected(item);
    }

    /**
     * Clears the manager, then detaches and nulls the list, then recycles the adapter's bitmaps;
     * each step checks for null, so a second call changes nothing.
     */
    public void release() {

        if (frameManager != null) {
            frameManager = null;
        }

        if (frameList != null) {
            frameList.setAdapter(null);
            frameList = null;
        }

        if (adapter != null) {
            adapter.recycleBitmaps();
        }
        adapter = null;

    }

}
