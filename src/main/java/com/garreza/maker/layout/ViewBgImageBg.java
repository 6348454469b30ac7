/*
 * A panel that shows a horizontal strip of image backgrounds and reports picks, confirm and close
 * to a registered listener. The entries are copied from a caller-supplied source list into the
 * adapter. The chosen position is kept in the static SelectionState.savedIndex, so it outlives
 * this view. The constructors build the strip before setmImageBgList can run, so the strip stays
 * empty until setmImageBgList is followed by another call to setForeBackgroundBgGroupAdapter.
 */
package com.garreza.maker.layout;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garreza.maker.resource.widget.WBHorizontalListView;
import com.selvarel.bitslice.BgOptions;
import com.selvarel.bitslice.ComposeImageSpec;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.ScreenUtils;
import com.selvarel.bitslice.SelectImageAdapter;
import com.selvarel.bitslice.SelectionState;

import java.util.ArrayList;
import java.util.List;

public class ViewBgImageBg extends FrameLayout implements AdapterView.OnItemClickListener {

    /**
     * Position read from SelectionState when the adapter is built. Item clicks do not update it.
     */
    private int selectedIndex;

    private OnFreeImageBgListener listener;
    private BgOptions.StrategyKind optionsCallback;
    SelectImageAdapter adapter;

    private View rootView;
    private int itemCount;

    private WBHorizontalListView listView;
    private List<ComposeImageSpec> sourceList;
    private List<ComposeImageSpec> backgrounds = new ArrayList<>();

    public interface OnFreeImageBgListener {
        void onConfirm();

        void onClose();

        void onSelected(ComposeImageSpec bgImage);

    }

    public ViewBgImageBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pc_view_free_image_bg_pro, this, true);
        listView = findViewById(R.id.imageBgList);
        setForeBackgroundBgGroupAdapter();
    }

    /**
     * Only stores the reference. Nothing is shown until setForeBackgroundBgGroupAdapter runs
     * again.
     */
    public void setmImageBgList(List<ComposeImageSpec> src) {
        sourceList = src;
    }

    public void setOnFreeImageBg_Listener(OnFreeImageBgListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the element references from sourceList into backgrounds, replacing any earlier
     * contents. A null or empty source leaves backgrounds empty.
     */
    public void getImageBackgroundManager() {
        if (backgrounds != null)
            backgrounds.clear();
        if (sourceList != null && sourceList.size() > 0) {
            for (int k = 0; k < sourceList.size(); ++k) {
                backgrounds.add(sourceList.get(k));
            }
        }
    }

    /**
     * Does nothing when there are no entries, so any earlier adapter stays in place.
     */
    public void setForeBackgroundBgGroupAdapter() {
        getImageBackgroundManager();
        if (backgrounds != null && backgrounds.size() > 0) {
            itemCount = backgrounds.size();
            // Each ComposeImageSpec is stored as a FilterEntry, which the adapter takes as its
            // item type.
            FilterEntry[] items =  new FilterEntry[itemCount];
            for (int j = 0; j < itemCount; j++) {
                items[j] = backgrounds.get(j);
            }
            // Recycles the old adapter's bitmaps before it is replaced.
            if (adapter != null)
                adapter.recycleBitmaps();
            adapter = null;
            listView.setVisibility(View.VISIBLE);
            adapter = new SelectImageAdapter(getContext(), items);
            adapter.setItemSize(110, 70, 70);
            adapter.setBorderColor(getResources().getColor(R.color.app_theme_color));
            adapter.setBorderWidth(ScreenUtils.dpToPx(getContext(), 5.0F));
            adapter.setCircleBorder(false, 5.0F);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            // Clamps a stale stored position to the current list. For example, a saved 5 with 3
            // items becomes 0.
            if (SelectionState.savedIndex < 0 || SelectionState.savedIndex >= adapter.getCount()) {
                SelectionState.savedIndex = 0;
            }
            selectedIndex = SelectionState.savedIndex;
            adapter.selectItem(selectedIndex);
        }
    }

    /**
     * Unlike the attribute constructor, this one also wires the close and confirm buttons and sets
     * the toolbar title.
     */
    public ViewBgImageBg(Context context) {
        super(context);
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pc_view_free_image_bg_pro, this, true);

        listView = findViewById(R.id.imageBgList);
        setForeBackgroundBgGroupAdapter();

        findViewById(R.id.layout_close).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                    // Sets the stored position back to the one in force when the strip was last
                    // built, undoing clicks made since then. This happens only when a listener is
                    // set.
                    SelectionState.savedIndex = selectedIndex;
                }
            }
        });

        findViewById(R.id.ly_confirm).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        TextView title = findViewById(R.id.sub_toolbar_title);
        title.setText(getContext().getString(R.string.common_border));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // Saved before notifying, so a rebuilt strip reselects this position.
        SelectionState.savedIndex = pos;
        adapter.selectAndRefresh(pos);
        ComposeImageSpec bg = null;
        // After release() backgrounds is null, so the listener then gets null.
        if (backgrounds != null)
            bg = backgrounds.get(pos);
        if (listener != null)
            listener.onSelected(bg);
    }

    /**
     * Drops the list, detaches the adapter and recycles its bitmaps. The nulled fields are not
     * rebuilt afterwards.
     */
    public void release() {
        if (backgrounds != null) {
            backgrounds.clear();
            backgrounds = null;
        }
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        if (adapter != null)
            adapter.recycleBitmaps();
        adapter = null;
    }

    public void setCloseListener(OnClickListener onClickListener) {
        // Targets ly_return, a different view from the layout_close button handled in the
        // constructor.
        findViewById(R.id.ly_return).setOnClickListener(onClickListener);
    }

}
