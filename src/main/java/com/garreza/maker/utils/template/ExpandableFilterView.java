/*
 * Builds a panel of eight expandable filter groups, each with a header icon and name loaded from
 * assets and a horizontal thumbnail list that is filled only when its group expands. Expanding a
 * group resets every group, corrects the outer horizontal scroll, then lets selectGroup load that
 * group's FilterGroupData into a fresh FilterIconAdapter; collapsing hides the like button and
 * zeroes itemCount. A thumbnail click records selectedItem and reports the entry to the registered
 * listener. The like button and the adapter's selection callback both toggle that entry in a
 * comma-joined liked list kept through SharedPrefs. release detaches the current list when the
 * host is done.
 */
package com.garreza.maker.utils.template;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.maker.resource.widget.WBHorizontalListView;
import com.selvarel.bitslice.BitmapFileLoader;
import com.selvarel.bitslice.FilterLikeEntry;
import com.selvarel.bitslice.FilterGroupData;
import com.selvarel.bitslice.FilterIconAdapter;
import com.selvarel.bitslice.FilterStyles;
import com.selvarel.bitslice.SharedPrefs;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.ScreenUtils;
import com.selvarel.bitslice.SelectImageAdapter;

public class ExpandableFilterView extends FrameLayout {
    private ExpandableLayout filterGroup0;
    private ExpandableLayout filterGroup4;
    private ExpandableLayout filterGroup3;
    private ExpandableLayout filterGroup6;
    private ExpandableLayout filterGroup2;
    private ExpandableLayout filterGroup7;
    private WBHorizontalListView filterListView;
    private View likeButton;

    /**
     * Position of the last clicked thumbnail. The like handlers use it to pick the entry to
     * toggle, and selectGroup does not reset it.
     */
    protected int selectedItem;
    private ImageView groupIcon0;
    private ImageView groupIcon1;
    private ImageView groupIcon7;
    private ExpandableLayout filterGroup1;
    private ImageView groupIcon2;
    private ImageView groupIcon3;
    private ImageView groupIcon6;
    private ExpandableLayout filterGroup5;
    private ImageView groupIcon5;
    private ImageView groupIcon4;
    private ImageView groupIcon0Badge;
    private ImageView groupIcon1Badge;
    private ExpandableLayout filterGroup8;
    private ExpandableLayout legacyFilterGroup;
    /**
     * Recycled and cleared by release.
     */
    protected SelectImageAdapter filterController;
    /**
     * Adapter of the currently expanded group. selectGroup recycles the old one's bitmaps before
     * replacing it.
     */
    private FilterIconAdapter filterAdapter;
    private OnFilterSelectedListener selectionListener;
    /**
     * Entries of the currently expanded group, rebuilt on each expand. The click and like handlers
     * index into it by position.
     */
    private FilterGroupData groupData;

    /**
     * Receives the clicked entry, its position, its group index, and the liked-list string as it
     * was read when that group was opened.
     */
    public interface OnFilterSelectedListener {
        void onFilterSelected(FilterEntry item, int selectedItem, int group, String likeString);
    }

    public void setOnExpandableFilterViewListener(OnFilterSelectedListener listener) {
        selectionListener = listener;
    }

    public ExpandableFilterView(Context context) {
        super(context);
        // Stored before initView so the handlers wired during setup can read preferences and
        // convert sizes with it.
        appContext = context;
        initView(context);
    }

    public ExpandableFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaching to this view makes the layout's children searchable by the findViewById calls
        // in setupViews, so inflation must come first.
        inflater.inflate(R.layout.pc_view_expandable_filter_pro, this, true);
        setupViews();
    }

    /**
     * Header labels by group index 0 to 7. setupViews writes them to txt_name through txt_name7 in
     * the same order as the icons.
     */
    private String[] groupNames = {
            "Classic",
            "Vintage",
            "Sweet",
            "Lomo",
            "Monern",
            "B&W",
            "Winter",
            "Loft"
    };

    /**
     * List view id for each group index. selectGroup fills the list found here, so the order must
     * match the group numbering used by the listeners.
     */
    private int[] listViewIds = {
            R.id.hrzlvFilter0,
            R.id.hrzlvFilter1,
            R.id.hrzlvFilter2,
            R.id.hrzlvFilter3,
            R.id.hrzlvFilter4,
            R.id.hrzlvFilter5,
            R.id.hrzlvFilter6,
            R.id.hrzlvFilter7,
    };

    private ExpandableLayout[] filterGroups = {
            filterGroup0,
            filterGroup1,
            filterGroup2,
            filterGroup3,
            filterGroup4,
            filterGroup5,
            filterGroup6,
            filterGroup7
    };

    private int[] groupIds = {
            R.id.filtergroup0,
            R.id.filtergroup1,
            R.id.filtergroup2,
            R.id.filtergroup3,
            R.id.filtergroup4,
            R.id.filtergroup5,
            R.id.filtergroup6,
            R.id.filtergroup7,
    };

    private HorizontalScrollView filterScrollView;
    /**
     * Entry count of the expanded group, or 0 after a collapse. onGroupExpanded reads it as the
     * width, in items, of the list that is closing.
     */
    private int itemCount = 0;
    private int scrollOffset;
    /**
     * Group expanded before the current one. Each listener updates it only after onGroupExpanded
     * has compared against the old value.
     */
    private int lastGroupIndex = 0;
    /**
     * Width of one thumbnail in dp. It sets both list widths and scroll distances, so changing it
     * moves both together.
     */
    private int itemWidthDp = 90;
    /**
     * Group last loaded by selectGroup. scrollToSelected and the like-button rule for group 0 read
     * it.
     */
    private int currentGroup = 0;
    private Context appContext;

    /**
     * Runs once, right after inflation. It sets the eight header icons and names, attaches one
     * expand/collapse listener per group, and wires the like button; the group listeners differ
     * only in their index, and group 3 also refreshes its layout.
     */
    private void setupViews() {
        // groups.
        Bitmap group0 = BitmapFileLoader.decodeAsset(getResources(), "filter/group/classic.png");
        Bitmap group1 = BitmapFileLoader.decodeAsset(getResources(), "filter/group/vintage.png");
        Bitmap group2 = BitmapFileLoader.decodeAsset(getResources(), "filter/group/sweet.png");
        Bitmap group3 = BitmapFileLoader.decodeAsset(getResources(), "filter/group/lomo.png");
        Bitmap group4 = BitmapFileLoader.decodeAsset(getResources(), "filter/group/fade.png");
        Bitmap group5 = BitmapFileLoader.decodeAsset(getResources(), "filter/group/bw.png");
        Bitmap group6 = BitmapFileLoader.decodeAsset(getResources(), "filter/group/winter.png");
        Bitmap group7 = BitmapFileLoader.decodeAsset(getResources(), "filter/group/movie.png");

        // group 0.
        groupIcon0 = (ImageView) findViewById(R.id.img_FilterGroup_icon);
        // Bitmaps are decoded in group order, so groupN belongs to header N. Some asset file names
        // differ from the labels shown.
        groupIcon0.setImageBitmap(group0);
        ((TextView) findViewById(R.id.txt_name)).setText(groupNames[0]);
        // group 1
        groupIcon1 = (ImageView) findViewById(R.id.img_FilterGroup_icon1);
        groupIcon1.setImageBitmap(group1);
        ((TextView) findViewById(R.id.txt_name1)).setText(groupNames[1]);
        // group 2
        groupIcon2 = (ImageView) findViewById(R.id.img_FilterGroup_icon2);
        groupIcon2.setImageBitmap(group2);
        ((TextView) findViewById(R.id.txt_name2)).setText(groupNames[2]);
        // group 3
        groupIcon3 = (ImageView) findViewById(R.id.img_FilterGroup_icon3);
        groupIcon3.setImageBitmap(group3);
        ((TextView) findViewById(R.id.txt_name3)).setText(groupNames[3]);
        // group 4
        groupIcon4 = (ImageView) findViewById(R.id.img_FilterGroup_icon4);
        groupIcon4.setImageBitmap(group4);
        ((TextView) findViewById(R.id.txt_name4)).setText(groupNames[4]);
        // group 5
        groupIcon5 = (ImageView) findViewById(R.id.img_FilterGroup_icon5);
        groupIcon5.setImageBitmap(group5);
        ((TextView) findViewById(R.id.txt_name5)).setText(groupNames[5]);
        // group 6
        groupIcon6 = (ImageView) findViewById(R.id.img_FilterGroup_icon6);
        groupIcon6.setImageBitmap(group6);
        ((TextView) findViewById(R.id.txt_name6)).setText(groupNames[6]);
        // group 7
        groupIcon7 = (ImageView) findViewById(R.id.img_FilterGroup_icon7);
        groupIcon7.setImageBitmap(group7);
        ((TextView) findViewById(R.id.txt_name7)).setText(groupNames[7]);

        // group 0
        filterGroup0 = (ExpandableLayout) findViewById(R.id.filtergroup0);
        // On expand, the order is fixed: onGroupExpanded must still see the previous itemCount and
        // lastGroupIndex to correct the scroll. Only then does selectGroup overwrite itemCount,
        // and lastGroupIndex is updated last.
        filterGroup0.setonExpandableLayoutListener(new ExpandableLayout.Listener() {
            @Override
            public void onExpanded() {
                onGroupExpanded(0);
                selectGroup(0);
                lastGroupIndex = 0;
            }

            @Override
            public void onCollapsed() {
                // Zeroing itemCount means a later expand applies no scroll correction for a list
                // that has already closed.
                likeButton.setVisibility(INVISIBLE);
                itemCount = 0;
            }

            @Override
            public void onScrollRequested() {
                // Centres the scroll on the current group rather than on the group that asked.
                scrollToSelected();
            }

            @Override
            public void onRefreshNeeded() {
                // Tells the current adapter to start loading thumbnail images.
                refreshAdapter();
            }
        });

        // group 1
        filterGroup1 = (ExpandableLayout) findViewById(R.id.filtergroup1);
        filterGroup1.setonExpandableLayoutListener(new ExpandableLayout.Listener() {
            @Override
            public void onExpanded() {
                onGroupExpanded(1);
                selectGroup(1);
                lastGroupIndex = 1;
            }

            @Override
            public void onCollapsed() {
                likeButton.setVisibility(INVISIBLE);
                itemCount = 0;
            }

            @Override
            public void onScrollRequested() {
                scrollToSelected();
            }

            @Override
            public void onRefreshNeeded() {
                refreshAdapter();
            }
        });

        // group 2
        filterGroup2 = (ExpandableLayout) findViewById(R.id.filtergroup2);
        filterGroup2.setonExpandableLayoutListener(new ExpandableLayout.Listener() {
            @Override
            public void onExpanded() {
                onGroupExpanded(2);
                selectGroup(2);
                lastGroupIndex = 2;
            }

            @Override
            public void onCollapsed() {
                likeButton.setVisibility(INVISIBLE);
                itemCount = 0;
            }

            @Override
            public void onScrollRequested() {
                scrollToSelected();
            }

            @Override
            public void onRefreshNeeded() {
                refreshAdapter();
            }
        });

        // group 3
        filterGroup3 = (ExpandableLayout) findViewById(R.id.filtergroup3);
        filterGroup3.setonExpandableLayoutListener(new ExpandableLayout.Listener() {
            @Override
            public void onExpanded() {
                onGroupExpanded(3);
                // Runs after onGroupExpanded has reset all groups, this one included, and before
                // the list is filled.
                filterGroup3.refreshLayout();
                selectGroup(3);
                lastGroupIndex = 3;
            }

            @Override
            public void onCollapsed() {
                likeButton.setVisibility(INVISIBLE);
                itemCount = 0;
            }

            @Override
            public void onScrollRequested() {
                scrollToSelected();
            }

            @Override
            public void onRefreshNeeded() {
                refreshAdapter();
            }
        });

        // group 4
        filterGroup4 = (ExpandableLayout) findViewById(R.id.filtergroup4);
        filterGroup4.setonExpandableLayoutListener(new ExpandableLayout.Listener() {
            @Override
            public void onExpanded() {
                onGroupExpanded(4);
                selectGroup(4);
                lastGroupIndex = 4;
            }

            @Override
            public void onCollapsed() {
                likeButton.setVisibility(INVISIBLE);
                itemCount = 0;
            }

            @Override
            public void onScrollRequested() {
                scrollToSelected();
            }

            @Override
            public void onRefreshNeeded() {
                refreshAdapter();
            }
        });

        // group 5
        filterGroup5 = (ExpandableLayout) findViewById(R.id.filtergroup5);
        filterGroup5.setonExpandableLayoutListener(new ExpandableLayout.Listener() {
            @Override
            public void onExpanded() {
                onGroupExpanded(5);
                selectGroup(5);
                lastGroupIndex = 5;
            }

            @Override
            public void onCollapsed() {
                likeButton.setVisibility(INVISIBLE);
                itemCount = 0;
            }

            @Override
            public void onScrollRequested() {
                scrollToSelected();
            }

            @Override
            public void onRefreshNeeded() {
                refreshAdapter();
            }
        });

        // group 6
        filterGroup6 = (ExpandableLayout) findViewById(R.id.filtergroup6);
        filterGroup6.setonExpandableLayoutListener(new ExpandableLayout.Listener() {
            @Override
            public void onExpanded() {
                onGroupExpanded(6);
                selectGroup(6);
                lastGroupIndex = 6;
            }

            @Override
            public void onCollapsed() {
                likeButton.setVisibility(INVISIBLE);
                itemCount = 0;
            }

            @Override
            public void onScrollRequested() {
                scrollToSelected();
            }

            @Override
            public void onRefreshNeeded() {
                refreshAdapter();
            }
        });

        // group 7
        filterGroup7 = (ExpandableLayout) findViewById(R.id.filtergroup7);
        filterGroup7.setonExpandableLayoutListener(new ExpandableLayout.Listener() {
            @Override
            public void onExpanded() {
                onGroupExpanded(7);
                selectGroup(7);
                lastGroupIndex = 7;
            }

            @Override
            public void onCollapsed() {
                likeButton.setVisibility(INVISIBLE);
                itemCount = 0;
            }

            @Override
            public void onScrollRequested() {
                scrollToSelected();
            }

            @Override
            public void onRefreshNeeded() {
                refreshAdapter();
            }
        });

        // like button.
        filterScrollView = (HorizontalScrollView) findViewById(R.id.hrzScrollView);
        likeButton = findViewById(R.id.btn_filter_like);
        likeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the last clicked position in the current group's data. The view's own
                // row is not used.
                FilterLikeEntry selectedEntry = (FilterLikeEntry) groupData.getItem(selectedItem);
                String toname = selectedEntry.getName();
                String tokey = selectedEntry.getKey().toString();
                String topath = selectedEntry.getPath();
                // The liked list is a single string of name,key,path triples joined by commas,
                // read and written under the same two names everywhere.
                String likedFilters = SharedPrefs.getString(appContext, "FilterLike", "IsFilterLike");
                if (toname != null && tokey != null) {
                    if (likedFilters != null && !"".equals(likedFilters)) {
                        // Removal tries three patterns: the triple with a trailing comma (at the
                        // start or middle), the triple with a leading comma (at the end), and the
                        // bare triple (when it is the only entry). Example: in "A,1,p,B,2,q",
                        // removing B,2,q matches only ",B,2,q", which leaves "A,1,p".
                        if (likedFilters.contains(toname + "," + tokey + "," + topath)) {
                            likedFilters = likedFilters
                                    .replace(toname + "," + tokey + "," + topath + ",", "")
                                    .replace("," + toname + "," + tokey + "," + topath, "")
                                    .replace(toname + "," + tokey + "," + topath, "");
                            SharedPrefs.putString(appContext, "FilterLike", "IsFilterLike", likedFilters);
                            selectedEntry.setLiked(false);
                            v.setSelected(false);
                            filterAdapter.notifyDataSetChanged();
                        } else {
                            // A non-empty list gets a separating comma before the new triple.
                            SharedPrefs.putString(appContext, "FilterLike", "IsFilterLike", likedFilters + "," + toname + "," + tokey + "," + topath);
                            selectedEntry.setLiked(true);
                            v.setSelected(true);
                            filterAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty or missing list is replaced by this single triple with no
                        // leading comma.
                        SharedPrefs.putString(appContext, "FilterLike", "IsFilterLike", toname + "," + tokey + "," + topath);
                        selectedEntry.setLiked(true);
                        v.setSelected(true);
                        filterAdapter.notifyDataSetChanged();
                    }
                }


            }
        });

        if (Build.MODEL.equals("GT-I9300") && legacyFilterGroup != null) {// hidden on GT-I9300
            legacyFilterGroup.setVisibility(GONE);
        }
    }

    /**
     * The offset is currentGroup times one thumbnail width. Example: group 3 with a 90dp thumbnail
     * gives 3 × dpToPx(90); at two pixels per dp that is 540.
     */
    protected void scrollToSelected() {
        scrollOffset = currentGroup * ScreenUtils.dpToPx(appContext, itemWidthDp);
        filterScrollView.smoothScrollTo(scrollOffset, 0);
    }

    /**
     * filterAdapter is only set after the first selectGroup, so this relies on an expand having
     * already happened.
     */
    protected void refreshAdapter() {
        filterAdapter.setLoadImages(true);
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the like button and collapses every group to its reset state before the new one is
     * filled.
     */
    protected void onGroupExpanded(int groupIndex) {
        likeButton.setVisibility(GONE);

        filterGroup0.reset();
        filterGroup1.reset();
        filterGroup2.reset();
        filterGroup3.reset();
        filterGroup4.reset();
        filterGroup5.reset();
        filterGroup6.reset();
        filterGroup7.reset();

        // scroll.
        if (groupIndex > lastGroupIndex) {
            // When the new group lies to the right of the last one, the closing list on its left
            // shrinks the content, so the view scrolls back by that list's width. Example: the
            // last group had 12 items, so the scroll is dpToPx(-1080).
            filterScrollView.scrollBy(ScreenUtils.dpToPx(appContext, -itemWidthDp * itemCount), 0);
        }
    }

    /**
     * Rebuilds the group's data, sizes its list, and installs a new adapter with its click
     * handling. Callers run onGroupExpanded first.
     */
    private void selectGroup(final int groupIndex) {
        currentGroup = groupIndex;
        // Read once here and captured by the item-click handler. Later likes in the same group do
        // not change this copy.
        final String likeString = SharedPrefs.getString(appContext, "FilterLike", "IsFilterLike");
        filterListView = (WBHorizontalListView) findViewById(listViewIds[groupIndex]);
        groupData = new FilterGroupData(getContext(), groupIndex, likeString);
        itemCount = groupData.getCount();
        int itemWidth = ScreenUtils.dpToPx(appContext, itemWidthDp);
        int totalWidth = itemWidth * itemCount;
        // The list gets an explicit width equal to the item count times the thumbnail width.
        // Example: 10 items gives dpToPx(90) × 10.
        filterListView.getLayoutParams().width = totalWidth;

        FilterLikeEntry[] effectItems;
        Bitmap groupImage = null;

        groupImage = BitmapFileLoader.decodeAsset(getResources(), "filter/image/mode" + groupIndex + ".png");

        effectItems = new FilterLikeEntry[itemCount];
        for (int i = 0; i < itemCount && i < itemCount; i++) {
            effectItems[i] = (FilterLikeEntry) groupData.getItem(i);
        }
        if (filterAdapter != null) {
            // The outgoing adapter's bitmaps are recycled before it is dropped.
            filterAdapter.recycleBitmaps();
        }
        // FilterStyles.getStyles supplies the group-specific styling passed to the adapter.
        filterAdapter = new FilterIconAdapter(appContext, effectItems, FilterStyles.getStyles(groupIndex));
        // Same toggle as the like button. It also uses selectedItem rather than the row of the
        // view it receives, and marks that view selected or not.
        filterAdapter.setSelectionListener(new FilterIconAdapter.OnSelectionListener() {
            @Override
            public void onSelected(View v) {
                FilterLikeEntry selectedEntry = (FilterLikeEntry) groupData.getItem(selectedItem);
                String toname = selectedEntry.getName();
                String tokey = selectedEntry.getKey().toString();
                String topath = selectedEntry.getPath();
                String likedFilters = SharedPrefs.getString(appContext, "FilterLike", "IsFilterLike");
                if (toname != null && tokey != null) {
                    if (likedFilters != null && !"".equals(likedFilters)) {
                        if (likedFilters.contains(toname + "," + tokey + "," + topath)) {
                            likedFilters = likedFilters
                                    .replace(toname + "," + tokey + "," + topath + ",", "")
                                    .replace("," + toname + "," + tokey + "," + topath, "")
                                    .replace(toname + "," + tokey + "," + topath, "");
                            SharedPrefs.putString(appContext, "FilterLike", "IsFilterLike", likedFilters);
                            selectedEntry.setLiked(false);
                            v.setSelected(false);
                            filterAdapter.notifyDataSetChanged();
                        } else {
                            SharedPrefs.putString(appContext, "FilterLike", "IsFilterLike", likedFilters + "," + toname + "," + tokey + "," + topath);
                            selectedEntry.setLiked(true);
                            v.setSelected(true);
                            filterAdapter.notifyDataSetChanged();
                        }
                    } else {
                        SharedPrefs.putString(appContext, "FilterLike", "IsFilterLike", toname + "," + tokey + "," + topath);
                        selectedEntry.setLiked(true);
                        v.setSelected(true);
                        filterAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
        filterListView.setAdapter(filterAdapter);
        // Remembers the position first, so both like handlers toggle the entry that was clicked
        // most recently.
        filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedItem = position;
                final FilterLikeEntry item = (FilterLikeEntry) groupData.getItem(position);
                if (null != selectionListener) {
                    // The listener is notified first; the adapter highlight and like-button state
                    // change only when a listener is registered.
                    selectionListener.onFilterSelected(item, position, groupIndex, likeString);
                    filterAdapter.selectItem(position);
                    // In group 0, the first entry leaves the like button invisible. Any other
                    // entry makes it GONE and mirrors its liked flag as the button's selected
                    // state.
                    if (currentGroup == 0 && position == 0) {
                        likeButton.setVisibility(INVISIBLE);
                    } else {
                        likeButton.setVisibility(GONE);
                        likeButton.setSelected(item.isLiked());
                    }

                }
            }
        });
    }

    /**
     * Detaches the list adapter and recycles the filter controller's bitmaps.
     */
    public void release() {
        // Detaching the adapter and dropping the list reference lets the current group's list be
        // released. A later expand finds the list again by id.
        if (null != filterListView) {
            filterListView.setAdapter(null);
            filterListView = null;
        }
        if (null != filterController) {
            filterController.recycleBitmaps();
        }
        // Cleared even when it was already null, so repeated calls do nothing further.
        filterController = null;
    }
}
