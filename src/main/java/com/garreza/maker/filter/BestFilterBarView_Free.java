/*
 * Builds a filter panel from an inflated layout: six category tiles, each toggling a horizontal
 * list of filter thumbnails, plus an intensity seek bar and OK and cancel buttons. The constructor
 * loads every filter entry and its asset thumbnail once into filterItems. Opening a category
 * copies a fixed slice of that array into the shared filterList and binds a fresh FilterAdapter to
 * that category's RecyclerView. Picking a thumbnail marks it selected, reports it through
 * FilterBarListener, then shows the seek bar and pushes it to its maximum, which can also trigger
 * an intensity callback. Events reach the caller only after setOnFilterBarViewListener, and
 * recycle detaches the adapters when the panel is finished.
 */
package com.garreza.maker.filter;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garreza.maker.adapter.FilterAdapter;
import com.garreza.maker.utils.RecyclerItemDecoration;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.FilterLikeEntry;
import com.selvarel.bitslice.FilterList;
import com.selvarel.bitslice.ScreenUtils;
import com.selvarel.bitslice.SeekBarTinter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Filter bar with six filter groups and an intensity seek bar.
 */
public class BestFilterBarView_Free extends LinearLayout implements View.OnClickListener {
    /**
     * One list per category, each given its own horizontal layout manager in initViews. After any
     * tile click, at most one of them is visible, because hideOtherGroups hides the rest.
     */
    private RecyclerView filterRecycler1, filterRecycler2, filterRecycler3,
            filterRecycler4, filterRecycler5, filterRecycler6;
    /**
     * Shared backing list for whichever group was opened last. Each toggle clears and refills it,
     * so item positions index into the current slice, not into filterItems.
     */
    private ArrayList<FilterLikeEntry> filterList;
    /**
     * Adapter of the most recently toggled group, replaced on every toggle. The item handlers use
     * it to mark the selection by name.
     */
    private FilterAdapter currentAdapter;
    /**
     * Read only by recycle, which skips these adapter fields while they are null.
     */
    private FilterAdapter group2Adapter;
    private FilterAdapter group3Adapter;
    private FilterAdapter group4Adapter;
    private FilterAdapter group5Adapter;
    private FilterAdapter group6Adapter;

    @Override
    public void onClick(View view) {
        // Only the six frame tiles registered in initViews route here. A click from any other id
        // matches no branch and does nothing.
        int id = view.getId();
        if (id == R.id.fl_1) {
            toggleGroup1();
        } else if (id == R.id.fl_2) {
            toggleGroup2();
        } else if (id == R.id.fl_3) {
            toggleGroup3();
        } else if (id == R.id.fl_4) {
            toggleGroup4();
        } else if (id == R.id.fl_5) {
            toggleGroup5();
        } else if (id == R.id.fl_6) {
            toggleGroup6();
        }
    }

    /**
     * Hides the other groups first so this group's own visibility is left intact for the check
     * below. Closing also hides the seek row. The scroll and the adapter rebind run whether the
     * list was opened or closed.
     */
    private void toggleGroup1() {
        hideOtherGroups(R.id.rlv_1, R.id.iv_1_);
        if (filterRecycler1.getVisibility() != VISIBLE) {
            filterRecycler1.setVisibility(VISIBLE);
            findViewById(R.id.iv_1_).setVisibility(VISIBLE);
        } else {
            filterRecycler1.setVisibility(GONE);
            findViewById(R.id.iv_1_).setVisibility(GONE);
            seekLayout.setVisibility(GONE);
        }
        // postScrollMenuTo also makes the seek row invisible, so even on open the slider stays
        // hidden until a thumbnail is picked.
        postScrollMenuTo(0);

        if (filterList.size() > 0) {
            filterList.clear();
        }
        // subList end is exclusive, so this group shows filterItems[0] through filterItems[4],
        // five entries. Across all six groups the slices cover indexes 0 to 33, so filterItems
        // must hold at least 34 entries or subList throws IndexOutOfBoundsException.
        filterList.addAll(Arrays.asList(filterItems).subList(0, 5));
        // A new adapter is built on every toggle, including the one that closes the list.
        currentAdapter = new FilterAdapter(activity, filterList);
        filterRecycler1.setAdapter(currentAdapter);
        // The position handed back is an index within this group's slice.
        currentAdapter.setListener(position -> onGroup1ItemSelected(position));
    }

    /**
     * Looks the entry up in filterList, which holds group 1's slice only while group 1 was the
     * last group toggled.
     */
    private void onGroup1ItemSelected(int position) {
        FilterEntry entry = filterList.get(position);
        // The highlight is keyed by the entry's name, not by its position.
        currentAdapter.setSelectedKey(entry.getName());
        if (listener != null) {
            // The listener hears about the filter before the seek reset below. With a listener
            // attached, it then receives onFilterIntensity for the new value.
            listener.onFilterSelected(entry, position);
        }
        // The seek row appears only once a filter has been chosen.
        seekLayout.setVisibility(VISIBLE);
        // The seek bar max is 10, and SeekBar clamps progress to its range. This leaves the slider
        // at 10, and onFilterIntensity(10) fires if the value changed.
        intensitySeekBar.setProgress(100);
    }

    /**
     * Shows filterItems[5] through filterItems[10], six entries, and scrolls the tile menu 80dp,
     * converted to pixels for the screen.
     */
    private void toggleGroup2() {
        hideOtherGroups(R.id.rlv_2, R.id.iv_2_);
        if (filterRecycler2.getVisibility() != VISIBLE) {
            filterRecycler2.setVisibility(VISIBLE);
            findViewById(R.id.iv_2_).setVisibility(VISIBLE);
        } else {
            filterRecycler2.setVisibility(GONE);
            findViewById(R.id.iv_2_).setVisibility(GONE);
            seekLayout.setVisibility(GONE);
        }
        postScrollMenuTo(ScreenUtils.dpToPx(activity, 80.0F));

        if (filterList.size() > 0) {
            filterList.clear();
        }
        filterList.addAll(Arrays.asList(filterItems).subList(5, 11));
        currentAdapter = new FilterAdapter(activity, filterList);
        filterRecycler2.setAdapter(currentAdapter);
        currentAdapter.setListener(position -> onGroup2ItemSelected(position));
    }

    /**
     * Same flow as onGroup1ItemSelected. Position 0 here is filterItems[5].
     */
    private void onGroup2ItemSelected(int position) {
        FilterEntry entry = filterList.get(position);
        currentAdapter.setSelectedKey(entry.getName());
        if (listener != null) {
            listener.onFilterSelected(entry, position);
        }
        seekLayout.setVisibility(VISIBLE);
        intensitySeekBar.setProgress(100);
    }

    /**
     * Shows filterItems[11] through filterItems[16], six entries, and scrolls the menu 160dp.
     */
    private void toggleGroup3() {
        hideOtherGroups(R.id.rlv_3, R.id.iv_3_);
        if (filterRecycler3.getVisibility() != VISIBLE) {
            filterRecycler3.setVisibility(VISIBLE);
            findViewById(R.id.iv_3_).setVisibility(VISIBLE);
        } else {
            filterRecycler3.setVisibility(GONE);
            findViewById(R.id.iv_3_).setVisibility(GONE);
            seekLayout.setVisibility(GONE);
        }
        postScrollMenuTo(ScreenUtils.dpToPx(activity, 160.0F));

        if (filterList.size() > 0) {
            filterList.clear();
        }
        filterList.addAll(Arrays.asList(filterItems).subList(11, 17));
        currentAdapter = new FilterAdapter(activity, filterList);
        filterRecycler3.setAdapter(currentAdapter);
        currentAdapter.setListener(position -> onGroup3ItemSelected(position));
    }

    /**
     * Same flow as group 1. Position 0 maps to filterItems[11].
     */
    private void onGroup3ItemSelected(int position) {
        FilterEntry entry = filterList.get(position);
        currentAdapter.setSelectedKey(entry.getName());
        if (listener != null) {
            listener.onFilterSelected(entry, position);
        }
        seekLayout.setVisibility(VISIBLE);
        intensitySeekBar.setProgress(100);
    }

    /**
     * Shows filterItems[17] through filterItems[21], five entries, and scrolls the menu 240dp.
     */
    private void toggleGroup4() {
        hideOtherGroups(R.id.rlv_4, R.id.iv_4_);
        if (filterRecycler4.getVisibility() != VISIBLE) {
            filterRecycler4.setVisibility(VISIBLE);
            findViewById(R.id.iv_4_).setVisibility(VISIBLE);
        } else {
            filterRecycler4.setVisibility(GONE);
            findViewById(R.id.iv_4_).setVisibility(GONE);
            seekLayout.setVisibility(GONE);
        }
        postScrollMenuTo(ScreenUtils.dpToPx(activity, 240.0F));

        if (filterList.size() > 0) {
            filterList.clear();
        }
        filterList.addAll(Arrays.asList(filterItems).subList(17, 22));
        currentAdapter = new FilterAdapter(activity, filterList);
        filterRecycler4.setAdapter(currentAdapter);
        currentAdapter.setListener(position -> onGroup4ItemSelected(position));
    }

    /**
     * Same flow as group 1. Position 0 maps to filterItems[17].
     */
    private void onGroup4ItemSelected(int position) {
        FilterEntry entry = filterList.get(position);
        currentAdapter.setSelectedKey(entry.getName());
        if (listener != null) {
            listener.onFilterSelected(entry, position);
        }
        seekLayout.setVisibility(VISIBLE);
        intensitySeekBar.setProgress(100);
    }

    /**
     * Shows filterItems[22] through filterItems[27], six entries. It scrolls the menu to the same
     * 240dp offset as group 4.
     */
    private void toggleGroup5() {
        hideOtherGroups(R.id.rlv_5, R.id.iv_5_);
        if (filterRecycler5.getVisibility() != VISIBLE) {
            filterRecycler5.setVisibility(VISIBLE);
            findViewById(R.id.iv_5_).setVisibility(VISIBLE);
        } else {
            filterRecycler5.setVisibility(GONE);
            findViewById(R.id.iv_5_).setVisibility(GONE);
            seekLayout.setVisibility(GONE);
        }
        postScrollMenuTo(ScreenUtils.dpToPx(activity, 240.0F));

        if (filterList.size() > 0) {
            filterList.clear();
        }
        filterList.addAll(Arrays.asList(filterItems).subList(22, 28));
        currentAdapter = new FilterAdapter(activity, filterList);
        filterRecycler5.setAdapter(currentAdapter);
        currentAdapter.setListener(position -> onGroup5ItemSelected(position));
    }

    /**
     * Same flow as group 1. Position 0 maps to filterItems[22].
     */
    private void onGroup5ItemSelected(int position) {
        FilterEntry entry = filterList.get(position);
        currentAdapter.setSelectedKey(entry.getName());
        if (listener != null) {
            listener.onFilterSelected(entry, position);
        }
        seekLayout.setVisibility(VISIBLE);
        intensitySeekBar.setProgress(100);
    }

    /**
     * Shows filterItems[28] through filterItems[33], six entries, ending at the last thumbnail
     * loaded in initViews, and scrolls the menu 400dp.
     */
    private void toggleGroup6() {
        hideOtherGroups(R.id.rlv_6, R.id.iv_6_);
        if (filterRecycler6.getVisibility() != VISIBLE) {
            filterRecycler6.setVisibility(VISIBLE);
            findViewById(R.id.iv_6_).setVisibility(VISIBLE);
        } else {
            filterRecycler6.setVisibility(GONE);
            findViewById(R.id.iv_6_).setVisibility(GONE);
            seekLayout.setVisibility(GONE);
        }
        postScrollMenuTo(ScreenUtils.dpToPx(activity, 400.0F));

        if (filterList.size() > 0) {
            filterList.clear();
        }
        filterList.addAll(Arrays.asList(filterItems).subList(28, 34));
        currentAdapter = new FilterAdapter(activity, filterList);
        filterRecycler6.setAdapter(currentAdapter);
        currentAdapter.setListener(position -> onGroup6ItemSelected(position));
    }

    /**
     * Same flow as group 1. Position 5 maps to filterItems[33].
     */
    private void onGroup6ItemSelected(int position) {
        FilterEntry entry = filterList.get(position);
        currentAdapter.setSelectedKey(entry.getName());
        if (listener != null) {
            listener.onFilterSelected(entry, position);
        }
        seekLayout.setVisibility(VISIBLE);
        intensitySeekBar.setProgress(100);
    }

    /**
     * Posting defers the scroll until after this click handler returns and the visibility changes
     * above have gone through layout. INVISIBLE hides the seek row but keeps its space, so the
     * menu height does not jump.
     */
    private void postScrollMenuTo(final int x) {
        menuScrollView.post(() -> scrollMenuTo(x));
        seekLayout.setVisibility(INVISIBLE);
    }

    private void scrollMenuTo(int x) {
        // HorizontalScrollView clamps x to its content width, so an offset past the end stops at
        // the last tile.
        menuScrollView.scrollTo(x, (int) menuScrollView.getY());
    }

    /**
     * Range is 0 to 10 once initViews has run.
     */
    private SeekBar intensitySeekBar;
    private HorizontalScrollView menuScrollView;
    /**
     * Row holding the seek bar. It is hidden on every toggle and shown again when a thumbnail is
     * picked.
     */
    private LinearLayout seekLayout;

    /**
     * Every filter entry, filled once in initViews with its thumbnail icon attached. The group
     * slices are views into this array's order.
     */
    private FilterLikeEntry[] filterItems;
    private Activity activity;

    /**
     * initViews runs here, so every view field is bound before the caller can attach a listener.
     * Events fired before a listener is set are dropped.
     */
    public BestFilterBarView_Free(Activity activity, Bitmap source) {
        super(activity);
        this.activity = activity;
        sourceBitmap = source;
        initViews();
    }

    /**
     * Null until set. Every callback site checks it first.
     */
    private FilterBarListener listener;

    /**
     * Replaces any earlier listener. Passing null silences all panel events.
     */
    public void setOnFilterBarViewListener(FilterBarListener l) {
        listener = l;
    }

    /**
     * onFilterClosed gets true from the OK button and false from cancel. The index in
     * onFilterSelected is the position within the open group. onFilterIntensity values run from 0
     * to 10.
     */
    public interface FilterBarListener {
        void onFilterClosed(boolean ok);

        void onFilterSelected(FilterEntry entry, int index);

        void onFilterIntensity(int value);
    }

    /**
     * Hides every list and indicator except the given pair. The pair is left untouched so the
     * calling toggle can still read its current visibility.
     */
    private void hideOtherGroups(int listId, int iconId) {
        int[] others = new int[]{
                R.id.rlv_1, R.id.rlv_2, R.id.rlv_3,
                R.id.rlv_4, R.id.rlv_5, R.id.rlv_6,
                R.id.iv_1_, R.id.iv_2_, R.id.iv_3_,
                R.id.iv_4_, R.id.iv_5_, R.id.iv_6_
        };
        for (int id : others) {
            if (id != listId && id != iconId) {
                findViewById(id).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used during setup so the panel starts with every list and indicator collapsed.
     */
    private void hideAllGroups() {
        int[] allGroups = new int[]{
                R.id.rlv_1, R.id.rlv_2, R.id.rlv_3,
                R.id.rlv_4, R.id.rlv_5, R.id.rlv_6,
                R.id.iv_1_, R.id.iv_2_, R.id.iv_3_,
                R.id.iv_4_, R.id.iv_5_, R.id.iv_6_
        };
        for (int id : allGroups) {
            findViewById(id).setVisibility(View.GONE);
        }
    }

    /**
     * Inflation must come first, because every later findViewById looks inside the inflated
     * layout.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_square_filter_new, this,
                true);
        intensitySeekBar = (SeekBar) findViewById(R.id.seekBar);

        FilterList originalFilters = new FilterList(getContext());
        int filterCount = originalFilters.getCount();
        // Sized from FilterList's count rather than from the 34 thumbnails loaded below.
        filterItems = new FilterLikeEntry[filterCount];

        List<Bitmap> filterBitmaps = new ArrayList<>();
        // Loads thumbnails 0 to 33 by file index. A missing or undecodable file yields a null
        // entry instead of an exception.
        for (int i = 0; i < 34; i++) {
            filterBitmaps.add(loadAssetBitmap("filter/res/" + i + ".png"));
        }

        // filterBitmaps.get(i) throws if FilterList reports more than 34 entries, and the group
        // slices need at least 34, so the count must be exactly 34.
        for (int i = 0; i < filterItems.length; i++) {
            // The cast assumes FilterList items are FilterLikeEntry instances; any other type
            // throws ClassCastException.
            filterItems[i] = (FilterLikeEntry) originalFilters.getItem(i);
            filterItems[i].setIcon(filterBitmaps.get(i));
        }

        filterList = new ArrayList<>();
        // Parallel arrays indexed by group 0 to 5: tile image, clickable frame and label.
        int[] imageIds = {R.id.iv_1, R.id.iv_2, R.id.iv_3,
                R.id.iv_4, R.id.iv_5, R.id.iv_6};
        int[] frameIds = {R.id.fl_1, R.id.fl_2, R.id.fl_3,
                R.id.fl_4, R.id.fl_5, R.id.fl_6};
        int[] labelIds = {R.id.tv_1, R.id.tv_2, R.id.tv_3,
                R.id.tv_4, R.id.tv_5, R.id.tv_6};

        List<Integer> groupImages = new ArrayList<>();
        groupImages.add(R.drawable.filter_chic);
        groupImages.add(R.drawable.filter_cyberpunk);
        groupImages.add(R.drawable.filter_foodie);
        groupImages.add(R.drawable.filter_lomo);
        groupImages.add(R.drawable.filter_travel);
        groupImages.add(R.drawable.filter_vintage);

        // Frames are the click targets; onClick tells them apart by id.
        for (int fId : frameIds) {
            findViewById(fId).setOnClickListener(this);
        }
        // The order of groupImages sets which artwork each tile shows, with index 0 on iv_1.
        for (int i = 0; i < groupImages.size(); i++) {
            ((ImageView) findViewById(imageIds[i])).setImageResource(groupImages
                    .get(i));
        }
        // INVISIBLE keeps the labels' space even though their text is set below.
        for (int lId : labelIds) {
            findViewById(lId).setVisibility(View.INVISIBLE);
        }
        hideAllGroups();

        ((TextView) findViewById(R.id.tv_1)).setText(R.string.filter_1);
        ((TextView) findViewById(R.id.tv_2)).setText(R.string.filter_2);
        ((TextView) findViewById(R.id.tv_3)).setText(R.string.filter_3);
        ((TextView) findViewById(R.id.tv_4)).setText(R.string.filter_4);
        ((TextView) findViewById(R.id.tv_5)).setText(R.string.filter_5);
        ((TextView) findViewById(R.id.tv_6)).setText(R.string.filter_6);

        filterRecycler1 = (RecyclerView) findViewById(R.id.rlv_1);
        // Each list gets its own decoration instance with the same spacing values.
        filterRecycler1.addItemDecoration(new RecyclerItemDecoration(10, 10, 0, 0));
        filterRecycler2 = (RecyclerView) findViewById(R.id.rlv_2);
        filterRecycler2.addItemDecoration(new RecyclerItemDecoration(10, 10, 0, 0));
        filterRecycler3 = (RecyclerView) findViewById(R.id.rlv_3);
        filterRecycler3.addItemDecoration(new RecyclerItemDecoration(10, 10, 0, 0));
        filterRecycler4 = (RecyclerView) findViewById(R.id.rlv_4);
        filterRecycler4.addItemDecoration(new RecyclerItemDecoration(10, 10, 0, 0));
        filterRecycler5 = (RecyclerView) findViewById(R.id.rlv_5);
        filterRecycler5.addItemDecoration(new RecyclerItemDecoration(10, 10, 0, 0));
        filterRecycler6 = (RecyclerView) findViewById(R.id.rlv_6);
        filterRecycler6.addItemDecoration(new RecyclerItemDecoration(10, 10, 0, 0));

        // Each RecyclerView needs its own LayoutManager, because RecyclerView throws if one
        // instance is attached to two lists.
        LinearLayoutManager layout1 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler1.setLayoutManager(layout1);
        LinearLayoutManager layout2 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler2.setLayoutManager(layout2);
        LinearLayoutManager layout3 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler3.setLayoutManager(layout3);
        LinearLayoutManager layout4 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler4.setLayoutManager(layout4);
        LinearLayoutManager layout5 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler5.setLayoutManager(layout5);
        LinearLayoutManager layout6 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler6.setLayoutManager(layout6);

        // Both buttons only report to the listener; the panel does not hide itself.
        findViewById(R.id.ll_tool_cancel).setOnClickListener(v -> onCancelClicked(v));
        findViewById(R.id.ll_tool_ok).setOnClickListener(v -> onOkClicked(v));
        ((TextView) findViewById(R.id.tv_tool_title)).setText(getResources().getText(R.string.square_filter));

        menuScrollView = (HorizontalScrollView) findViewById(R.id.scroll_menu);
        seekLayout = (LinearLayout) findViewById(R.id.ll_seek);
        // Hidden until a filter is picked.
        seekLayout.setVisibility(INVISIBLE);
        SeekBarTinter.tintProgress(activity, intensitySeekBar);
        // setMax comes before setProgress so the starting value 2 is taken within the 0 to 10
        // range. The change listener is attached afterward, so this starting value is not
        // reported.
        intensitySeekBar.setMax(10);
        intensitySeekBar.setProgress(2);
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so programmatic changes such as the reset in the item
                // handlers reach the listener too.
                if (listener != null) {
                    listener.onFilterIntensity(progress);
                }
            }
        });
    }

    private void onCancelClicked(View v) {
        if (listener != null) {
            listener.onFilterClosed(false);
        }
    }

    private void onOkClicked(View v) {
        if (listener != null) {
            listener.onFilterClosed(true);
        }
    }

    /**
     * First detaches adapters from all six lists, then asks each stored adapter to release its
     * holders. The null checks let this run even if no group was ever opened, when currentAdapter
     * is still null.
     */
    public void recycle() {
        List<RecyclerView> recyclerViews = new ArrayList<>();
        recyclerViews.add(filterRecycler1);
        recyclerViews.add(filterRecycler2);
        recyclerViews.add(filterRecycler3);
        recyclerViews.add(filterRecycler4);
        recyclerViews.add(filterRecycler5);
        recyclerViews.add(filterRecycler6);

        for (int i = 0; i < recyclerViews.size(); i++) {
            RecyclerView r = recyclerViews.get(i);
            if (r != null) {
                r.setAdapter(null);
            }
        }

        List<FilterAdapter> adapters = new ArrayList<>();
        adapters.add(currentAdapter);
        adapters.add(group2Adapter);
        adapters.add(group3Adapter);
        adapters.add(group4Adapter);
        adapters.add(group5Adapter);
        adapters.add(group6Adapter);
        for (int i = 0; i < adapters.size(); i++) {
            FilterAdapter fa = adapters.get(i);
            if (fa != null) {
                fa.recycleHolders();
            }
        }
    }

    protected Bitmap sourceBitmap;

    /**
     * inSampleSize 2 decodes at half width and half height, a quarter of the pixels, so a 200x200
     * asset becomes 100x100. Out-of-memory errors and any other exception leave the result null;
     * only exceptions are printed.
     */
    private Bitmap loadAssetBitmap(String path) {
        AssetManager assetManager = getResources().getAssets();
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            inputStream = assetManager.open(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            options.inPurgeable = true;
            options.inInputShareable = true;
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
