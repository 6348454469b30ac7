/*
 * Shows a sub-panel with a horizontal image list filled from whichever ResourceProvider
 * setBgImageManager receives, plus a back control. Nothing is listed until setBgImageManager is
 * called. A tap highlights the item and reports the provider's entry at that position, and the
 * back control asks the listener to close the panel. release drops the provider, adapter and
 * bitmaps.
 */
package com.garreza.maker.widget.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;

import com.garreza.maker.resource.widget.WBHorizontalListView;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.R;
import com.selvarel.bitslice.ResourceProvider;
import com.selvarel.bitslice.SelectImageAdapter;

public class ViewTemplateImageBg extends FrameLayout implements
		OnItemClickListener {

	public interface TemplateImageBgListener {
		void onImageSelected(FilterEntry bgImage);
		void onBackClicked();
	}
	
	SelectImageAdapter imageAdapter;
	private ResourceProvider bgProvider;
	private WBHorizontalListView imageList;
	private TemplateImageBgListener listener;
	private View backView;

	
	/**
	 * The back handler calls the listener without a null check, so a listener must be set before
	 * the back view can be tapped.
	 */
	public ViewTemplateImageBg(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pc_view_template_imgbg_pro, this, true);
		imageList = (WBHorizontalListView) findViewById(R.id.imgbgList);
		backView = findViewById(R.id.ly_back);
		backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBackClicked();
            }
        });
	}

	public void setOnTemplateImageBgSeletorListener(TemplateImageBgListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Loads the list at once; calling it again replaces the adapter after recycling the previous
	 * bitmaps.
	 */
	public void setBgImageManager(ResourceProvider manager) {
		this.bgProvider = manager;
		loadImages();
	}

	/**
	 * Requires a non-null provider; a provider with a count of zero leaves the list visible but
	 * empty.
	 */
	private void loadImages() {
		int imageCount = bgProvider.getCount();
		FilterEntry[] entries = new FilterEntry[imageCount];
		for (int i = 0; i < entries.length; i++)
			entries[i] = bgProvider.getItem(i);
		if (imageAdapter != null)
			imageAdapter.recycleBitmaps();
		imageAdapter = null;
		imageList.setVisibility(View.VISIBLE);
		imageAdapter = new SelectImageAdapter(getContext(), entries);
		imageList.setAdapter(imageAdapter);
		imageList.setOnItemClickListener(this);
	}
	
	/**
	 * The entry is read again from the provider by position rather than taken from the adapter; if
	 * the provider has been released, the listener receives null.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		imageAdapter.selectItem(position);

		FilterEntry bgImage = null;
		if (bgProvider != null) {
			bgImage = bgProvider.getItem(position);
		}
		if (listener != null)
			listener.onImageSelected(bgImage);
	}

	/**
	 * The adapter's bitmaps are recycled after the list has let go of it.
	 */
	public void release() {
		if (bgProvider != null)
			bgProvider = null;
		if (imageList != null) {
			imageList.setAdapter(null);
			imageList = null;
		}
		if (imageAdapter != null)
			imageAdapter.recycleBitmaps();
		imageAdapter = null;
	}

}
