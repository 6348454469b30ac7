/*
 * A border picker panel: initView inflates the layout and copies every BorderProvider2 entry into
 * a BorderAdapter on a horizontal RecyclerView. It also wires cancel and OK to onConfirmed with
 * false and true. A tapped item is highlighted and reported through BorderListener. release
 * detaches the adapter and lets it recycle its holders, so it belongs after all other use.
 */
package com.garreza.maker.activity.part;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.maker.adapter.BorderAdapter;
import com.selvarel.bitslice.BorderItem;
import com.selvarel.bitslice.BorderProvider2;
import com.selvarel.bitslice.FilterEntry;

public class BestBorderBarView extends LinearLayout {
	public BorderListener listener;
	private RecyclerView recyclerView;
	private BorderAdapter borderAdapter;
	Context context;

	public BestBorderBarView(Context context) {
		super(context);
		this.context = context;
		this.initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_square_border, this, true);

		findViewById(R.id.ll_tool_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onCancelClicked(v);
			}
		});

		findViewById(R.id.ll_tool_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onOkClicked(v);
			}
		});

		TextView textView = (TextView) findViewById(R.id.tv_tool_title);
		textView.setText(getResources().getText(R.string.square_border));

		// The same provider instance is captured by the item listener, so positions from the
		// adapter are looked up against the provider that filled it.
		BorderProvider2 borderProvider = new BorderProvider2(context);
		int count = borderProvider.getCount();
		FilterEntry[] items = new FilterEntry[count];
		for (int i = 0; i < count; i++) {
			items[i] = borderProvider.getItem(i);
		}

		recyclerView = (RecyclerView) findViewById(R.id.rlv_border);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(linearLayoutManager);

		this.borderAdapter = new BorderAdapter(context, items);
		recyclerView.setAdapter(this.borderAdapter);

		borderAdapter.setListener(new BorderAdapter.BorderItemListener() {

			@Override
			public void onItemClick(int position) {
				onBorderSelected(borderProvider, position);
			}
		});
	}

	private void onCancelClicked(View view) {
		if (null != listener) {
			listener.onConfirmed(false);
		}
	}

	private void onOkClicked(View view) {
		if (null != listener) {
			listener.onConfirmed(true);
		}

	}

	/**
	 * The adapter position is used directly as the provider index, which holds because the array
	 * was filled in provider order from 0. The cast needs the provider to return BorderItem
	 * objects, and the second argument is always null here.
	 */
	private void onBorderSelected(BorderProvider2 borderProvider, int position) {
		borderAdapter.setSelectedPosition(position);
		FilterEntry item = borderProvider.getItem(position);
		if (null != listener) {
			listener.onBorderChanged((BorderItem) item, null);
		}
	}

	public void setOnBorderChangedListener(BorderListener listener) {
		this.listener = listener;
	}

	public interface BorderListener {
		public void onBorderChanged(BorderItem background,
				BorderItem bgBorderItem);

		public void onConfirmed(boolean isOk);
	}

	public void release() {
		if (recyclerView != null) {
			recyclerView.setAdapter(null);
			recyclerView = null;
		}
		if (borderAdapter != null) {
			borderAdapter.recycleHolders();
			borderAdapter = null;
		}
	}
}
