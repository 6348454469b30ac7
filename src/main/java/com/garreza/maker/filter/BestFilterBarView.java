/*
 * A bottom bar for choosing a photo filter. It groups 34 asset previews into six tabs, and each
 * tab expands a horizontal list of its own slice of the filter array. The constructor builds
 * everything at once: it inflates the layout, loads the previews, attaches them as icons to the
 * entries from FilterList, and wires the tabs, seek bar and OK/cancel buttons. Each tab tap
 * collapses the other rows, toggles its own row, refills the shared filterItems list with that
 * tab's slice and installs a fresh currentAdapter. A preview tap marks the item on that adapter,
 * reports it to the listener and shows the intensity bar.
 */
package com.garreza.maker.filter;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.content.Intent;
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
import com.selvarel.bitslice.FilterLikeEntry;
import com.selvarel.bitslice.EventLogger2;
import com.selvarel.bitslice.FilterList;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.ScreenUtils;
import com.selvarel.bitslice.SeekBarTinter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 滤镜底栏：6 个滤镜分类，共 34 张滤镜预览图。
 */
public class BestFilterBarView extends LinearLayout implements View.OnClickListener {

    /**
     * onFilterConfirmed receives true from the OK button and false from the cancel button.
     * onFilterIntensityChanged receives 0..10.
     */
    public interface FilterBarListener {
        /**
         * The position is an index into the tapped group's slice, not into the full filter array.
         * For example, the first item of group 2 is filters[5] but arrives here as position 0.
         */
        void onFilterSelected(FilterEntry item, int position);
        /**
         * Driven by the seek bar's change callback, which ignores fromUser, so both user drags and
         * the programmatic reset after a selection reach this method.
         */
        void onFilterIntensityChanged(int intensity);
        void onFilterConfirmed(boolean apply);
    }

    protected Bitmap sourceBitmap;

    private RecyclerView recyclerGroup1;
    private RecyclerView recyclerGroup2;
    private RecyclerView recyclerGroup3;
    private RecyclerView recyclerGroup4;
    private RecyclerView recyclerGroup5;
    private RecyclerView recyclerGroup6;
    private LinearLayout seekLayout;
    private SeekBar intensitySeekBar;
    private HorizontalScrollView scrollView;
    /**
     * A single list shared by every group. Each tab toggle clears and refills it in place, so it
     * only ever holds the slice of the most recently toggled group, and the select methods index
     * into it.
     */
    private ArrayList<FilterLikeEntry> filterItems;
    private Context context;
    /**
     * Replaced on every tab toggle, so selection marking always goes to the adapter of the last
     * toggled group.
     */
    private FilterAdapter currentAdapter;
    private FilterAdapter previousAdapter;
    private FilterAdapter adapterThree;
    private FilterAdapter adapterFour;
    private FilterAdapter adapterFive;
    private FilterAdapter adapterSix;

    /**
     * Holds one entry per FilterList item, in FilterList order. The groups take the fixed ranges
     * [0,5), [5,11), [11,17), [17,22), [22,28) and [28,34) of it.
     */
    private FilterLikeEntry[] filters;

    /**
     * May stay null; every callback site checks it first.
     */
    private FilterBarListener listener;

    public void setOnFilterBarViewListener(FilterBarListener listener) {
        this.listener = listener;
    }

    /**
     * initViews runs inside the constructor, so all 34 asset decodes happen on the constructing
     * thread before the view is returned.
     */
    public BestFilterBarView(Context context, Bitmap bitmap) {
        super(context);
        this.context = context;
        this.sourceBitmap = bitmap;
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Only the six tab containers are routed through here; the store, OK and cancel buttons
        // get their own method-reference listeners, and other ids are ignored.
        int id = v.getId();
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
     * Collapses every other group's row and indicator but leaves the given pair alone, so the
     * caller can toggle it. The result is that at most one row is open at a time.
     */
    private void hideGroupsExcept(int rlvId, int ivId) {
        int[] rlvIds = {R.id.rlv_1, R.id.rlv_2, R.id.rlv_3, R.id.rlv_4, R.id.rlv_5, R.id.rlv_6};
        int[] ivIds = {R.id.iv_1_, R.id.iv_2_, R.id.iv_3_, R.id.iv_4_, R.id.iv_5_, R.id.iv_6_};
        for (int id : rlvIds) {
            if (id != rlvId) findViewById(id).setVisibility(GONE);
        }
        for (int id : ivIds) {
            if (id != ivId) findViewById(id).setVisibility(GONE);
        }
    }

    /**
     * Used during setup, where it looks views up by id because the recyclerGroup fields are not
     * assigned yet at that point.
     */
    private void hideAllGroups() {
        int[] rlvIds = {R.id.rlv_1, R.id.rlv_2, R.id.rlv_3, R.id.rlv_4, R.id.rlv_5, R.id.rlv_6};
        int[] ivIds = {R.id.iv_1_, R.id.iv_2_, R.id.iv_3_, R.id.iv_4_, R.id.iv_5_, R.id.iv_6_};
        for (int id : rlvIds) findViewById(id).setVisibility(GONE);
        for (int id : ivIds) findViewById(id).setVisibility(GONE);
    }

    // 分类1：滤镜 0 ~ 4
    private void toggleGroup1() {
        // Other groups are hidden first so that the visibility test below sees only this row's own
        // state.
        hideGroupsExcept(R.id.rlv_1, R.id.iv_1_);
        if (recyclerGroup1.getVisibility() != View.VISIBLE) {
            recyclerGroup1.setVisibility(View.VISIBLE);
            findViewById(R.id.iv_1_).setVisibility(View.VISIBLE);
        } else {
            recyclerGroup1.setVisibility(View.GONE);
            findViewById(R.id.iv_1_).setVisibility(View.GONE);
            seekLayout.setVisibility(GONE);
        }
        // postScrollMenu also hides the seek bar, so after any tab tap the bar stays hidden until
        // a filter in the row is picked.
        postScrollMenu(0);
        // The list is refilled even when the row is being collapsed, so filterItems always follows
        // the last tapped tab.
        if (filterItems.size() > 0) filterItems.clear();
        // The range [0,5) gives five filters, indices 0 to 4.
        filterItems.addAll(Arrays.asList(filters).subList(0, 5));
        // A new adapter is built on every toggle, so a selection marked on the earlier adapter
        // object does not carry over to this one.
        currentAdapter = new FilterAdapter(context, filterItems);
        recyclerGroup1.setAdapter(currentAdapter);
        currentAdapter.setListener(this::selectGroup1Filter);
    }

    /**
     * The selected key is the item's name.
     */
    private void selectGroup1Filter(int position) {
        // Taking position 2 here yields filters[2]; the same position in group 3 would yield
        // filters[13], because filterItems holds only that group's slice.
        FilterEntry item = filterItems.get(position);
        currentAdapter.setSelectedKey(item.getName());
        // The listener hears the selection before the seek bar is reset, so any intensity callback
        // from the reset comes after onFilterSelected.
        if (listener != null) {
            listener.onFilterSelected(item, position);
        }
        // The intensity bar is shown only once a filter in the open row has been chosen.
        seekLayout.setVisibility(VISIBLE);
        // The bar's max is 10, and SeekBar clamps this to 10, so picking a filter resets intensity
        // to full. onFilterIntensityChanged fires only if the value actually changes.
        intensitySeekBar.setProgress(100);
    }

    // 分类2：滤镜 5 ~ 10
    private void toggleGroup2() {
        hideGroupsExcept(R.id.rlv_2, R.id.iv_2_);
        if (recyclerGroup2.getVisibility() != View.VISIBLE) {
            recyclerGroup2.setVisibility(View.VISIBLE);
            findViewById(R.id.iv_2_).setVisibility(View.VISIBLE);
        } else {
            recyclerGroup2.setVisibility(View.GONE);
            findViewById(R.id.iv_2_).setVisibility(View.GONE);
            seekLayout.setVisibility(GONE);
        }
        // The tab strip offsets are given in dp and converted to pixels: 0 for group 1, 80 for
        // group 2, 160 for group 3, 240 for groups 4 and 5, and 400 for group 6.
        postScrollMenu(ScreenUtils.dpToPx(context, 80.0F));
        if (filterItems.size() > 0) filterItems.clear();
        // The range [5,11) gives six filters, indices 5 to 10.
        filterItems.addAll(Arrays.asList(filters).subList(5, 11));
        currentAdapter = new FilterAdapter(context, filterItems);
        recyclerGroup2.setAdapter(currentAdapter);
        currentAdapter.setListener(this::selectGroup2Filter);
    }

    /**
     * Uses the same flow as the group 1 selection: mark the item by name, notify the listener,
     * show the bar and reset the intensity.
     */
    private void selectGroup2Filter(int position) {
        FilterEntry item = filterItems.get(position);
        currentAdapter.setSelectedKey(item.getName());
        if (listener != null) {
            listener.onFilterSelected(item, position);
        }
        seekLayout.setVisibility(VISIBLE);
        intensitySeekBar.setProgress(100);
    }

    // 分类3：滤镜 11 ~ 16
    private void toggleGroup3() {
        hideGroupsExcept(R.id.rlv_3, R.id.iv_3_);
        if (recyclerGroup3.getVisibility() != View.VISIBLE) {
            recyclerGroup3.setVisibility(View.VISIBLE);
            findViewById(R.id.iv_3_).setVisibility(View.VISIBLE);
        } else {
            recyclerGroup3.setVisibility(View.GONE);
            findViewById(R.id.iv_3_).setVisibility(View.GONE);
            seekLayout.setVisibility(GONE);
        }
        postScrollMenu(ScreenUtils.dpToPx(context, 160.0F));
        if (filterItems.size() > 0) filterItems.clear();
        // The range [11,17) gives six filters, indices 11 to 16.
        filterItems.addAll(Arrays.asList(filters).subList(11, 17));
        currentAdapter = new FilterAdapter(context, filterItems);
        recyclerGroup3.setAdapter(currentAdapter);
        currentAdapter.setListener(this::selectGroup3Filter);
    }

    private void selectGroup3Filter(int position) {
        FilterEntry item = filterItems.get(position);
        currentAdapter.setSelectedKey(item.getName());
        if (listener != null) {
            listener.onFilterSelected(item, position);
        }
        seekLayout.setVisibility(VISIBLE);
        intensitySeekBar.setProgress(100);
    }

    // 分类4：滤镜 17 ~ 21
    private void toggleGroup4() {
        hideGroupsExcept(R.id.rlv_4, R.id.iv_4_);
        if (recyclerGroup4.getVisibility() != View.VISIBLE) {
            recyclerGroup4.setVisibility(View.VISIBLE);
            findViewById(R.id.iv_4_).setVisibility(View.VISIBLE);
        } else {
            recyclerGroup4.setVisibility(View.GONE);
            findViewById(R.id.iv_4_).setVisibility(View.GONE);
            seekLayout.setVisibility(GONE);
        }
        postScrollMenu(ScreenUtils.dpToPx(context, 240.0F));
        if (filterItems.size() > 0) filterItems.clear();
        // The range [17,22) gives five filters, indices 17 to 21.
        filterItems.addAll(Arrays.asList(filters).subList(17, 22));
        currentAdapter = new FilterAdapter(context, filterItems);
        recyclerGroup4.setAdapter(currentAdapter);
        currentAdapter.setListener(this::selectGroup4Filter);
    }

    private void selectGroup4Filter(int position) {
        FilterEntry item = filterItems.get(position);
        currentAdapter.setSelectedKey(item.getName());
        if (listener != null) {
            listener.onFilterSelected(item, position);
        }
        seekLayout.setVisibility(VISIBLE);
        intensitySeekBar.setProgress(100);
    }

    // 分类5：滤镜 22 ~ 27
    private void toggleGroup5() {
        hideGroupsExcept(R.id.rlv_5, R.id.iv_5_);
        if (recyclerGroup5.getVisibility() != View.VISIBLE) {
            recyclerGroup5.setVisibility(View.VISIBLE);
            findViewById(R.id.iv_5_).setVisibility(View.VISIBLE);
        } else {
            recyclerGroup5.setVisibility(View.GONE);
            findViewById(R.id.iv_5_).setVisibility(View.GONE);
            seekLayout.setVisibility(GONE);
        }
        postScrollMenu(ScreenUtils.dpToPx(context, 240.0F));
        if (filterItems.size() > 0) filterItems.clear();
        // The range [22,28) gives six filters, indices 22 to 27.
        filterItems.addAll(Arrays.asList(filters).subList(22, 28));
        currentAdapter = new FilterAdapter(context, filterItems);
        recyclerGroup5.setAdapter(currentAdapter);
        currentAdapter.setListener(this::selectGroup5Filter);
    }

    private void selectGroup5Filter(int position) {
        FilterEntry item = filterItems.get(position);
        currentAdapter.setSelectedKey(item.getName());
        if (listener != null) {
            listener.onFilterSelected(item, position);
        }
        seekLayout.setVisibility(VISIBLE);
        intensitySeekBar.setProgress(100);
    }

    // 分类6：滤镜 28 ~ 33
    private void toggleGroup6() {
        hideGroupsExcept(R.id.rlv_6, R.id.iv_6_);
        if (recyclerGroup6.getVisibility() != View.VISIBLE) {
            recyclerGroup6.setVisibility(View.VISIBLE);
            findViewById(R.id.iv_6_).setVisibility(View.VISIBLE);
        } else {
            recyclerGroup6.setVisibility(View.GONE);
            findViewById(R.id.iv_6_).setVisibility(View.GONE);
            seekLayout.setVisibility(GONE);
        }
        postScrollMenu(ScreenUtils.dpToPx(context, 400.0F));
        if (filterItems.size() > 0) filterItems.clear();
        // The range [28,34) takes the last six entries, so filters must have at least 34 elements
        // or subList throws. Together with the limit in initViews, the FilterList count must be
        // exactly 34.
        filterItems.addAll(Arrays.asList(filters).subList(28, 34));
        currentAdapter = new FilterAdapter(context, filterItems);
        recyclerGroup6.setAdapter(currentAdapter);
        currentAdapter.setListener(this::selectGroup6Filter);
    }

    private void selectGroup6Filter(int position) {
        FilterEntry item = filterItems.get(position);
        currentAdapter.setSelectedKey(item.getName());
        if (listener != null) {
            listener.onFilterSelected(item, position);
        }
        seekLayout.setVisibility(VISIBLE);
        intensitySeekBar.setProgress(100);
    }

    /**
     * The scroll is posted to run on a later turn of the UI loop, after the caller's visibility
     * changes. The seek bar, by contrast, is hidden immediately.
     */
    private void postScrollMenu(final int x) {
        scrollView.post(() -> scrollMenuTo(x));
        seekLayout.setVisibility(View.GONE);
    }

    /**
     * The x value is in pixels, as already converted by the callers.
     */
    private void scrollMenuTo(int x) {
        scrollView.scrollTo(x, (int) scrollView.getY());
    }

    private void initViews() {
        // Inflating with this view as root and attaching it means the findViewById calls below
        // search this view's own children.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_square_filter, this, true);
        intensitySeekBar = findViewById(R.id.seekBar);

        FilterList filterList = new FilterList(getContext());
        int filterCount = filterList.getCount();
        filters = new FilterLikeEntry[filterCount];

        List<Bitmap> bitmapList = new ArrayList<>();
        // The previews are read as filter/res/0.png through filter/res/33.png from assets, and
        // preview i becomes the icon of filter i.
        int totalFilterPreviews = 34;
        for (int i = 0; i < totalFilterPreviews; i++) {
            // A missing or undecodable asset adds null to the list, and that filter then gets a
            // null icon.
            bitmapList.add(loadAssetBitmap("filter/res/" + i + ".png"));
        }

        // Requires filterList.getCount() to be at most 34, the number of decoded previews. A larger
        // filter list throws IndexOutOfBoundsException here.
        for (int i = 0; i < filterCount; i++) {
            // Each FilterList item must be a FilterLikeEntry, otherwise this cast throws
            // ClassCastException.
            filters[i] = (FilterLikeEntry) filterList.getItem(i);
            filters[i].setIcon(bitmapList.get(i));
        }

        findViewById(R.id.iv_store).setOnClickListener(this::openStore);
        // This is created before any click listener can fire, because the toggle methods clear and
        // refill it.
        filterItems = new ArrayList<>();

        // The three arrays are parallel: index i holds the container, icon and title ids of group
        // i+1.
        int[] group_fl_Id = {R.id.fl_1, R.id.fl_2, R.id.fl_3, R.id.fl_4, R.id.fl_5, R.id.fl_6};
        int[] group_iv_Id = {R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6};
        int[] group_tv_Id = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6};

        // 6 个分类图标（每个分类仅显示一张代表图）
        List<Integer> group_icons = new ArrayList<>();
        // The drawables are added in tab order, so entry i becomes the icon of group i+1.
        group_icons.add(R.drawable.filter_chic);
        group_icons.add(R.drawable.filter_cyberpunk);
        group_icons.add(R.drawable.filter_foodie);
        group_icons.add(R.drawable.filter_lomo);
        group_icons.add(R.drawable.filter_travel);
        group_icons.add(R.drawable.filter_vintage);

        for (int id : group_fl_Id) {
            findViewById(id).setOnClickListener(this);
        }
        // An OutOfMemoryError while setting one icon is logged and skipped, leaving that tab
        // without an icon while the others still load.
        for (int i = 0; i < group_icons.size(); i++) {
            try {
                ((ImageView) findViewById(group_iv_Id[i])).setImageResource(group_icons.get(i));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        // INVISIBLE keeps the titles' space in the layout; the text assigned below stays hidden.
        for (int id : group_tv_Id) {
            findViewById(id).setVisibility(INVISIBLE);
        }
        hideAllGroups();

        ((TextView) findViewById(R.id.tv_1)).setText(R.string.filter_1);
        ((TextView) findViewById(R.id.tv_2)).setText(R.string.filter_2);
        ((TextView) findViewById(R.id.tv_3)).setText(R.string.filter_3);
        ((TextView) findViewById(R.id.tv_4)).setText(R.string.filter_4);
        ((TextView) findViewById(R.id.tv_5)).setText(R.string.filter_5);
        ((TextView) findViewById(R.id.tv_6)).setText(R.string.filter_6);

        recyclerGroup1 = findViewById(R.id.rlv_1);
        recyclerGroup1.addItemDecoration(new RecyclerItemDecoration(0, 10, 0, 0));
        recyclerGroup2 = findViewById(R.id.rlv_2);
        recyclerGroup2.addItemDecoration(new RecyclerItemDecoration(0, 10, 0, 0));
        recyclerGroup3 = findViewById(R.id.rlv_3);
        recyclerGroup3.addItemDecoration(new RecyclerItemDecoration(0, 10, 0, 0));
        recyclerGroup4 = findViewById(R.id.rlv_4);
        recyclerGroup4.addItemDecoration(new RecyclerItemDecoration(0, 10, 0, 0));
        recyclerGroup5 = findViewById(R.id.rlv_5);
        recyclerGroup5.addItemDecoration(new RecyclerItemDecoration(0, 10, 0, 0));
        recyclerGroup6 = findViewById(R.id.rlv_6);
        recyclerGroup6.addItemDecoration(new RecyclerItemDecoration(0, 10, 0, 0));

        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerGroup1.setLayoutManager(layoutManager1);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerGroup2.setLayoutManager(layoutManager2);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerGroup3.setLayoutManager(layoutManager3);
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerGroup4.setLayoutManager(layoutManager4);
        LinearLayoutManager layoutManager5 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerGroup5.setLayoutManager(layoutManager5);
        LinearLayoutManager layoutManager6 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerGroup6.setLayoutManager(layoutManager6);

        // Both buttons only notify the listener; hiding or removing this bar is left to the
        // listener.
        findViewById(R.id.ll_tool_cancel).setOnClickListener(this::onCancelClicked);
        findViewById(R.id.ll_tool_ok).setOnClickListener(this::onOkClicked);
        ((TextView) findViewById(R.id.tv_tool_title)).setText(getResources().getText(R.string.square_filter));

        // The tab toggles use these two fields, which is fine because clicks can only arrive after
        // the constructor has finished.
        scrollView = findViewById(R.id.scroll_menu);
        seekLayout = findViewById(R.id.ll_seek);
        seekLayout.setVisibility(GONE);
        SeekBarTinter.tintProgress(context, intensitySeekBar);
        // The maximum is set to 10 before the progress, giving a range of 0 to 10 that starts at
        // full.
        intensitySeekBar.setMax(10);
        intensitySeekBar.setProgress(10);
        // The listener is attached after the initial setProgress(10), so construction triggers no
        // intensity callback.
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onFilterIntensityChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Starts an explicit intent to an activity named by its fully qualified class name string. It
     * passes pageFlag 0 and edit "Filter", and logs a "source" event before launching.
     */
    private void openStore(View v) {
        Intent intent = new Intent();
        intent.setClassName(context, "photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity.ProStoreActivity");
        intent.putExtra("pageFlag", 0);
        intent.putExtra("edit", "Filter");
        EventLogger2.logEvent(context, "source", "Filter");
        context.startActivity(intent);
    }

    /**
     * Sends false; onOkClicked sends true. The listener decides whether to keep or drop the
     * filter.
     */
    private void onCancelClicked(View v) {
        if (listener != null) {
            listener.onFilterConfirmed(false);
        }
    }

    private void onOkClicked(View v) {
        if (listener != null) {
            listener.onFilterConfirmed(true);
        }
    }

    /**
     * Meant for teardown. It first detaches the adapter from each of the six rows, then calls
     * recycleHolders on each adapter field that is not null. The null checks let it run whether or
     * not any tab was ever opened.
     */
    public void release() {
        List<RecyclerView> recyclerViews = new ArrayList<>();
        recyclerViews.add(recyclerGroup1);
        recyclerViews.add(recyclerGroup2);
        recyclerViews.add(recyclerGroup3);
        recyclerViews.add(recyclerGroup4);
        recyclerViews.add(recyclerGroup5);
        recyclerViews.add(recyclerGroup6);
        for (int i = 0; i < recyclerViews.size(); i++) {
            RecyclerView rv = recyclerViews.get(i);
            if (rv != null) {
                rv.setAdapter(null);
            }
        }

        List<FilterAdapter> adapters = new ArrayList<>();
        adapters.add(currentAdapter);
        adapters.add(previousAdapter);
        adapters.add(adapterThree);
        adapters.add(adapterFour);
        adapters.add(adapterFive);
        adapters.add(adapterSix);
        for (int i = 0; i < adapters.size(); i++) {
            FilterAdapter adapter = adapters.get(i);
            if (adapter != null) {
                adapter.recycleHolders();
            }
        }
    }

    /**
     * Returns null when the asset can't be opened or decoded, because any exception is caught and
     * logged. An inSampleSize of 2 halves each dimension, so a 200x200 preview decodes to 100x100,
     * a quarter of the pixels. inPurgeable and inInputShareable are deprecated flags that newer
     * Android versions ignore.
     */
    private Bitmap loadAssetBitmap(final String path) {
        final AssetManager assetManager = this.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            final InputStream is = assetManager.open(path);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // decodeStream itself returns null for data it cannot decode, and that null is
            // returned as-is.
            bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
