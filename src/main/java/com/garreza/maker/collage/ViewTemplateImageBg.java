/*
 * Shows a horizontal list of background images from a caller-supplied ResourceProvider, highlights
 * the tapped one and reports it to one OnTemplateImageBgSelectorListener. Unlike the other
 * pickers, the list stays empty after construction and is filled only when setBgImageManager is
 * called. release drops the provider and detaches and recycles the adapter.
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
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.ResourceProvider;

public class ViewTemplateImageBg extends FrameLayout implements
        AdapterView.OnItemClickListener{

    public interface OnTemplateImageBgSelectorListener {
        public void onImageBgSelected(FilterEntry item);

        public void onBackClick();
    }

    private OnTemplateImageBgSelectorListener listener;
    private WBHorizontalListView imageBgList;

    private ResourceProvider bgImageManager;
    SelectImageAdapter adapter;

    public ViewTemplateImageBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(
                R.layout.pc_collage_view_template_imgbg_pro, this,
                true);

        imageBgList = (WBHorizontalListView) findViewById(R.id.imgbgList);

        // Calls the listener with no null check, so the listener must be set before the back
        // button is tapped.
        findViewById(R.id.ly_back).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        listener.onBackClick();
                    }
                });
    }

    public void setOnTemplateImageBgSeletorListener(
            OnTemplateImageBgSelectorListener l) {
        listener = l;
    }

     /**
      * Stores the provider and rebuilds the list at once; the provider must be non-null, because
      * initList reads its count directly.
      */
     public void setBgImageManager(ResourceProvider bgImageManager) {
         this.bgImageManager = bgImageManager;

         initList();
     }

    /**
     * Each call recycles the earlier adapter's bitmaps before replacing it, so another call to
     * setBgImageManager swaps the list content.
     */
    private void initList() {

        int count = bgImageManager.getCount();

        FilterEntry[] vls = new FilterEntry[count];
        for (int i = 0; i < count; i++) {
            vls[i] = bgImageManager.getItem(i);
        }

        if (adapter != null) {
            adapter.recycleBitmaps();
        }

        adapter = null;

        imageBgList.setVisibility(View.VISIBLE);
        adapter = new SelectImageAdapter(getContext(), vls);
        imageBgList.setAdapter(adapter);
        imageBgList.setOnItemClickListener(this);
    }

    /**
     * Highlights the position, then fetches the entry at that position from the current provider;
     * after release the entry is null.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        adapter.selectItem(position);

        FilterEntry item = null;

        if (bgImageManager != null) {
            item = bgImageManager.getItem(position);
        }

        if (listener != null)
            listener.onImageBgSelected(item);
    }

    /**
     * Every field is checked before it is cleared, so repeated calls are harmless.
     */
    public void release() {

        if (bgImageManager != null) {
            bgImageManager = null;
        }

        if (imageBgList != null) {
            imageBgList.setAdapter(null);
            imageBgList = null;
        }

        if (adapter != null) {
            adapter.recycleBitmaps();
        }

        adapter = null;

    }

}
