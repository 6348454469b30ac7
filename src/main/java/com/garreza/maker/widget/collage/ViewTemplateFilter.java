/*
 * Lists every filter from a FilterProvider in a horizontal strip and reports the tapped filter to
 * a TemplateFilterListener. The constructor inflates the layout and loads the list once, copying
 * the provider's items into an array for the adapter. A tap reads the filter again from the
 * provider by position, and release drops the provider, adapter and bitmaps.
 */
package com.garreza.maker.widget.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;

import com.garreza.maker.lib.filter.gpu.GPUFilterType;
import com.garreza.maker.resource.widget.WBHorizontalListView;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.FilterProvider;
import com.selvarel.bitslice.R;
import com.selvarel.bitslice.SelectImageAdapter;

public class ViewTemplateFilter extends FrameLayout implements
		OnItemClickListener {

	public interface TemplateFilterListener {
		void onFilterSelected(FilterEntry filter);
	}

	private GPUFilterType filterType = null;
	SelectImageAdapter filterAdapter;
	private FilterProvider filterProvider;
	private WBHorizontalListView filterList;
	private TemplateFilterListener listener;
	
	public ViewTemplateFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pc_view_template_filter_pro, this, true);

		filterList = (WBHorizontalListView) findViewById(R.id.hrzList);
		loadFilters();
	}
	
	public void setOnTemplateFilterSeletorListener(TemplateFilterListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Creates the provider only if none exists yet, then copies its items by index; with a count
	 * of zero the strip is shown empty.
	 */
	private void loadFilters() {
		if (filterProvider == null)
			filterProvider = new FilterProvider(getContext());
		int filterCount = filterProvider.getCount();
		FilterEntry[] entries = new FilterEntry[filterCount];
		for (int i = 0; i < entries.length; i++)
			entries[i] = filterProvider.getItem(i);
		// Recycles the old adapter's bitmaps before it is replaced; on the first load there is
		// none.
		if (filterAdapter != null)
			filterAdapter.recycleBitmaps();
		filterAdapter = null;
		filterList.setVisibility(View.VISIBLE);
		filterAdapter = new SelectImageAdapter(getContext(), entries);
		filterList.setAdapter(filterAdapter);
		filterList.setOnItemClickListener(this);
	}
	
	/**
	 * Unlike the background views, this does not move a highlight. After release the provider is
	 * null, so a tap would report a null filter.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FilterEntry filter = null;
		if (filterProvider != null) {
			filter = filterProvider.getItem(position);
		}
		if (listener != null)
			listener.onFilterSelected(filter);
	}
	

	/**
	 * The provider is dropped before the list loses its adapter, and the bitmaps are recycled
	 * last.
	 */
	public void release() {
		if (filterProvider != null)
			filterProvider = null;
		if (filterList != null) {
			filterList.setAdapter(null);
			filterList = null;
		}
		if (filterAdapter != null)
			filterAdapter.recycleBitmaps();
		filterAdapter = null;
	}	
}
