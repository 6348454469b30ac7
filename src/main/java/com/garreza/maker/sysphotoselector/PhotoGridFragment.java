/*
 * Shows one folder's images in a GridView and turns taps into picks for the hosting screen.
 * loadImages builds a fresh ImageGridAdapter2, sorts the list newest first and sizes the cells.
 * When loadImages runs before onCreateView, the view reuses that adapter and does the sizing
 * itself. A tap asks the shared SelectionCounter whether more picks are allowed, reports the item
 * to the PhotoSelectListener, counts it and removes it from the grid. Drag direction goes to an
 * optional GridScrollListener, and onStop puts the last pick back and resets the counter.
 */
package com.garreza.maker.sysphotoselector;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garreza.maker.service.ImageMediaItem;
import com.selvarel.bitslice.ActivityLifecycle;
import com.selvarel.bitslice.ImageGridAdapter2;
import com.selvarel.bitslice.R;
import com.selvarel.bitslice.ScreenUtils;
import com.selvarel.bitslice.SelectionCounter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoGridFragment extends Fragment implements AdapterView.OnItemClickListener, ActivityLifecycle {

    /**
     * Told which way the user drags the grid; calls come from onScroll only while a touch scroll
     * is in progress.
     */
    public interface GridScrollListener {
        public void onScrollToTop();

        public void onScrollToBottom();
    }

    private static final String TAG = "PhotoGridFragment";

    public GridScrollListener scrollListener;

    private PhotoSelectListener selectListener;

    private Context context;
    protected ImageGridAdapter2 gridAdapter;

    private GridView gridView;
    private int spacing = 0;
    private int padding = 0;
    private int columnCount = 4;
    /**
     * Chooses the single-image layout in onCreateView, so it must be set before the view is
     * created.
     */
    private boolean singleMode = false;
    private Bitmap placeholderBitmap;
    /**
     * Number of adapter items right after the last loadImages; removals caused by taps do not
     * change it.
     */
    private int itemCount;
    /**
     * Last item picked by a tap; onStop adds its path back to the adapter.
     */
    private ImageMediaItem selectedItem;
    /**
     * True only during a finger-driven scroll. Idle and fling both clear it, so flings report no
     * direction.
     */
    private boolean isScrolling = false;
    private int lastScrollPosition = 0;

    /**
     * Implemented by the host: onPhotoChosen is called for an accepted tap, and onSelectionFull
     * when the counter refuses one.
     */
    public interface PhotoSelectListener {

        public void onPhotoChosen(final ImageMediaItem item, final View view);

        public void onSelectionFull();
    }

    /**
     * Registered on each adapter the fragment creates; both callbacks do nothing.
     */
    class AdapterDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
        }

        @Override
        public void onInvalidated() {
        }
    }

    public static PhotoGridFragment newInstanceWithTag(final String tag) {
        PhotoGridFragment f = new PhotoGridFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        f.setArguments(args);
        return f;
    }

    /**
     * Stores the width under the "thumbPicWidth" argument; the activity passes a quarter of the
     * screen width.
     */
    public static PhotoGridFragment newInstanceWithThumbWidth(final int thumbPicWidth) {
        PhotoGridFragment f = new PhotoGridFragment();
        Bundle args = new Bundle();
        args.putInt("thumbPicWidth", thumbPicWidth);
        f.setArguments(args);
        return f;
    }

    public void addPath(final String path) {
        gridAdapter.addPath(path);
    }

    public void removePath(final String path) {
        gridAdapter.removePath(path);
    }

    public void addPaths(final List<String> paths) {
        gridAdapter.addPaths(paths);
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public void setSelectListener(PhotoSelectListener listener) {
        this.selectListener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getItemCount() {
        return itemCount;
    }

    public Bitmap getPlaceholderBitmap() {
        return placeholderBitmap;
    }

    /**
     * Replaces the grid's data with images, pausing the old adapter's loading first. The list must
     * not be empty, since its first item supplies the placeholder thumbnail at size 120.
     */
    public void loadImages(final List<ImageMediaItem> images, final boolean release) {
        releaseResources();

        gridAdapter = new ImageGridAdapter2(context);
        gridAdapter.setGridView(gridView);
        gridAdapter.registerDataSetObserver(new AdapterDataObserver());
        gridAdapter.setData(images);
        itemCount = gridAdapter.getCount();
        placeholderBitmap = images.get(0).getThumbnail(context, 120);
        // Orders newest first by subtracting getDateAdded values. An item added at 200 sorts
        // before one added at 100, since 100 - 200 is negative.
        Comparator comp = new Comparator<ImageMediaItem>() {
            public int compare(ImageMediaItem o1, ImageMediaItem o2) {
                return compareByDate(o1, o2);
            }

            public int compareByDate(ImageMediaItem file1,
                                     ImageMediaItem file2) {
                // descend
                int ret = (int) (file2.getDateAdded() - file1.getDateAdded());
                if (ret == 0) {
                    ret = (int) (file2.getDateAdded() - file1.getDateAdded());
                }
                return ret;
            }
        };

        try {
            // The sort runs on the same list object after setData; any exception it throws is
            // caught and dropped.
            Collections.sort(images, comp);
        }catch (Exception e) {

        }

        // Sizing needs the grid view, which exists only after onCreateView. On an earlier call
        // this step is skipped, and onCreateView does the sizing.
        if (gridView != null) {
            gridView.setAdapter(gridAdapter);
            // With spacing 0 and 4 columns, a 1080 px wide screen gives cells of 1080 / 4 = 270
            // px. On a 1920 px tall screen, visibleCount is (1920 / 270 + 2) * 4 + 3 = (7 + 2) * 4
            // + 3 = 39.
            int itemWidth = (ScreenUtils.getScreenWidth(context) - (spacing * (columnCount + 1))) / columnCount;
            int visibleCount = (ScreenUtils.getScreenHeight(context) / itemWidth + 2) * columnCount + 3;
            gridAdapter.setItemSize(itemWidth, visibleCount);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    public void setScrollListener(GridScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Pauses the adapter's loading. Any exception is swallowed so that the base onDestroy
        // still runs.
        try {
            releaseResources();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        // Falls back to the hosting activity when setContext was not called before the view is
        // built.
        if (context == null) {
            context = getActivity();
        }
        // Inflate the layout and locate the GridView
        View v;
        if (singleMode) {
            v = inflater.inflate(R.layout.single_image_grid_fragment, container, false);
        } else {
            v = inflater.inflate(R.layout.mult_image_grid_fragment, container, false);
        }
        gridView = (GridView) v.findViewById(R.id.gridView);

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        // 判断滚动到底部
                        if (gridView.getLastVisiblePosition() == (gridView.getCount() - 1)) {

                        }

                        // 判断滚动到顶部
                        if (gridView.getFirstVisiblePosition() == 0) {

                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        isScrolling = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        isScrolling = false;
                        break;

                    default:
                        break;
                }

            }

            @Override
            public void onScroll(
                    AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (!isScrolling) {
                    return;
                }

                // Direction comes from the first visible position. Moving from 8 to 12 reports
                // onScrollToBottom, moving from 12 to 8 reports onScrollToTop, and an unchanged
                // position reports nothing.
                if (firstVisibleItem > lastScrollPosition) {
                    if(scrollListener != null){
                        scrollListener.onScrollToBottom();
                    }
                } else if (firstVisibleItem < lastScrollPosition) {
                    if (scrollListener != null) {
                        scrollListener.onScrollToTop();
                    }
                }

                // Updated only during a drag, so the first drag after a fling compares against
                // where the last drag ended.
                lastScrollPosition = firstVisibleItem;


            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectListener != null) {
                    // The limit is checked before the pick. The listener is told first, then the
                    // counter is incremented for the path, and the path is removed so the item
                    // leaves the grid. With no listener set, taps do nothing.
                    if (SelectionCounter.getInstance().canSelectMore()) {
                        selectedItem = (ImageMediaItem) gridAdapter.getItem(position);
                        selectListener.onPhotoChosen(selectedItem, view);
                        SelectionCounter.getInstance().increment(selectedItem.getPath());
                        removePath(selectedItem.getPath());
                        gridAdapter.notifyDataSetChanged();
                    } else {
                        selectListener.onSelectionFull();
                    }
                }
            }
        });
        // If loadImages ran before the view existed, its adapter is kept; otherwise an empty
        // adapter is made so the grid always has one.
        if (gridAdapter == null) {
            gridAdapter = new ImageGridAdapter2(getActivity());

            gridAdapter.registerDataSetObserver(new AdapterDataObserver());
        }

        gridAdapter.setGridView(gridView);
        int itemWidth = (ScreenUtils.getScreenWidth(context) - (spacing * (columnCount + 1))) / columnCount;
        int visibleCount = (ScreenUtils.getScreenHeight(context) / itemWidth + 2) * columnCount + 3;
        gridAdapter.setItemSize(itemWidth, visibleCount);
        gridView.setAdapter(gridAdapter);

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Only pauses the adapter's loading; the adapter and its data stay in place, and resumeLoading
     * restarts it.
     */
    public void releaseResources() {
        if (gridAdapter != null) {
            gridAdapter.pauseLoading();
        }
    }

    public void resumeLoading() {
        if (gridAdapter != null) {
            gridAdapter.resumeLoading();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Returns the last picked path to the adapter, then resets the SelectionCounter shared
        // with the activity. selectedItem is set only by a tap, which needs an adapter, so
        // gridAdapter is non-null here.
        if (selectedItem != null) {
            gridAdapter.addPath(selectedItem.getPath());
        }
        SelectionCounter.getInstance().reset();
    }

    @Override
    public void onLifecyclePause() {

    }

    @Override
    public void onLifecycleResume() {

    }

    @Override
    public void onSaveState() {
    }

    @Override
    public void onWindowFocusChanged() {

    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onConfigChanged() {
    }

    public void onSelectionCountChanged(int selectedCount) {
    }

}
