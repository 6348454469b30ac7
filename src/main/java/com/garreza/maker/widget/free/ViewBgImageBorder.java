/*
 * A picker for picture frames. It reads each FilterEntry from a BorderProvider sized for the
 * screen width and shows them in a horizontal list through a DefaultStyleAdapter. Taps highlight
 * an item and go to a BorderStyleListener. The chosen index lives in the static
 * SelectionState.savedIndex, which every instance shares, so a new panel opens with the last
 * chosen frame highlighted. The constructor builds the provider and then fills the list; release
 * drops the provider, detaches the adapter and recycles its bitmaps.
 */
package com.garreza.maker.widget.free;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.maker.resource.widget.WBHorizontalListView;
import com.selvarel.bitslice.BorderProvider;
import com.selvarel.bitslice.DefaultStyleAdapter;
import com.selvarel.bitslice.DrawableLoader;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.SelectImageAdapter;
import com.selvarel.bitslice.SelectionState;

public class ViewBgImageBorder extends RelativeLayout implements AdapterView.OnItemClickListener {

    SelectImageAdapter adapter;
    /**
     * Copy of savedIndex taken when the list is filled. The close button writes it back.
     */
    private int selectedIndex;
    private FrameLayout returnLayout;
    private WBHorizontalListView styleList;
    private BorderStyleListener listener;

    private BorderProvider borderProvider;


    public ViewBgImageBorder(Context context, int screenWidth) {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.pc_view_free_borderstyle_pro, this, true);
        styleList = (WBHorizontalListView) findViewById(R.id.plateStyleList);
        returnLayout = (FrameLayout) findViewById(R.id.ly_return);
        returnLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewBgImageBorder.this.listener != null) {
                    ViewBgImageBorder.this.listener.onBorderClosed();
                }
            }
        });

        // Must be created before populateBorders runs at the end of the constructor, because that
        // method reads the count and entries from it.
        borderProvider = new BorderProvider(context, screenWidth);

        findViewById(R.id.ly_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewBgImageBorder.this.listener != null) {
                    ViewBgImageBorder.this.listener.onConfirm();
                }
            }
        });

        findViewById(R.id.layout_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewBgImageBorder.this.listener != null) {
                    ViewBgImageBorder.this.listener.onBorderClosed();
                    // Closing puts back the index that was selected when the panel opened, which
                    // undoes any taps since then. Confirm does not do this, so the last tapped
                    // frame stays saved. Both happen only when a listener is set.
                    SelectionState.savedIndex = selectedIndex;
                }
            }
        });

        TextView textView = (TextView) findViewById(R.id.sub_toolbar_title);
        textView.setText(getContext().getString(R.string.common_frame));

        populateBorders();
    }

    public void setOnFreedomBorderStyleListener(BorderStyleListener listener) {
        this.listener = listener;
    }

    private void populateBorders() {
        int count = borderProvider.getCount();
        Log.i("devlog", "border   count:" + count);
        // The array matches the provider's count. A count of zero gives an empty list, and the
        // check below then resets savedIndex to 0.
        FilterEntry[] borders = new FilterEntry[count];
        for (int i = 0; i < count; i++) {
            borders[i] = borderProvider.getBorder(i);
        }

        // Bitmaps from an earlier adapter are recycled before it is replaced.
        if (adapter != null) {
            adapter.recycleBitmaps();
        }
        adapter = null;
        styleList.setVisibility(View.VISIBLE);
        adapter = new DefaultStyleAdapter(getContext(), borders);
        adapter.setItemSize(110, 70, 70);
        adapter.setShowImageBorder(true, DrawableLoader.load(getContext(), R.drawable.adapter_item_select_bg));


        styleList.setAdapter(adapter);
        styleList.setOnItemClickListener(this);
        // Pulls an out-of-range saved index back to 0. With 10 items, a stored 12 or -1 becomes 0.
        if (SelectionState.savedIndex >= adapter.getCount() || SelectionState.savedIndex < 0) {
            SelectionState.savedIndex = 0;
        }
        selectedIndex = SelectionState.savedIndex;
        adapter.selectItem(SelectionState.savedIndex);
    }

    /**
     * 选中后的状态监听，显示选中背景
     *
     * @see AdapterView.OnItemClickListener#onItemClick(AdapterView, View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View selectedView, int position, long id) {
        // The highlight moves even without a listener. savedIndex is updated only when a listener
        // is set.
        adapter.selectItem(position);

        if (this.listener != null) {
            this.listener.onBorderSelected(position);
            SelectionState.savedIndex = position;
        }
    }

    /**
     * Meant to run when the view is discarded. Afterwards styleList and adapter are null, so the
     * list cannot be filled again.
     */
    public void release() {
        if (borderProvider != null) {
            borderProvider = null;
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

    /**
     * onBorderClosed comes from the return and close buttons, onConfirm from the confirm button.
     */
    public interface BorderStyleListener {
        void onBorderClosed();

        /**
         * index is the adapter position of the tapped frame.
         */
        void onBorderSelected(int index);

        void onConfirm();
    }
}
