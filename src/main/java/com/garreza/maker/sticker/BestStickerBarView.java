/*
 * Builds the sticker chooser from the view_sticker_bar layout and keeps three parts in step: a
 * horizontal RecyclerView of group icons, a ViewPager whose MainPagerAdapter pages report taps
 * back to this view, and OK / cancel buttons. Tapping a tab turns the pager and swiping the pager
 * moves the tab highlight, so both show the same group. Sticker taps and both buttons go to the
 * single OnStickerChooseListener. The bar decodes the tab icon bitmaps itself and recycles them in
 * release.
 */
package com.garreza.maker.sticker;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garreza.maker.fragment.StickerGridFragment;
import com.garreza.maker.resource.adapter.MainPagerAdapter;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.StickerItem;
import com.selvarel.bitslice.StickerRepository;
import com.selvarel.bitslice.ToggleableEntry;

import java.util.ArrayList;

/**
 * The editors' sticker bar: a row of group tabs (the groups' first stickers), a page of stickers
 * per group (MainPagerAdapter's StickerGridFragments) and OK / cancel. A tapped sticker goes to
 * OnStickerChooseListener.onStickerChosen; OK and cancel to onChooseFinished. The context must be
 * a FragmentActivity.
 */
public class BestStickerBarView extends FrameLayout implements StickerGridFragment.StickerSelectListener {

    /**
     * Told about each sticker tapped and about OK (true) or cancel (false).
     */
    public interface OnStickerChooseListener {
        void onStickerChosen(FilterEntry sticker);

        void onChooseFinished(boolean ok);
    }

    private final ViewPager viewPager;
    private final MainPagerAdapter pagerAdapter;
    private final BestStikcerRecyAdapter tabAdapter;
    /**
     * One icon per group in group order, null where a group's sticker is null; owned by this bar
     * and recycled by release.
     */
    private final ArrayList<Bitmap> tabIcons = new ArrayList<>();
    private OnStickerChooseListener listener;

    /**
     * @param groupStickers the sticker standing for each group, in group order (the tabs)
     * @param allStickers   every group's sticker, as StickerRepository.getSticker gives them
     * @param repository    the groups shown
     * @param mode          the opening editor's name ("edit", "freestyle"); the bar is the same for
     *                      both
     */
    public BestStickerBarView(Context context, ArrayList<StickerItem> groupStickers, StickerItem[] allStickers,
                              StickerRepository repository, String mode) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_sticker_bar, this, true);

        // Each tab icon is decoded square at this dimension.
        int iconSize = getResources().getDimensionPixelSize(R.dimen.sticker_tab_icon_size);
        for (StickerItem sticker : groupStickers) {
            // A null placeholder keeps tab index equal to group index, which the tab and page
            // listeners rely on.
            tabIcons.add(sticker != null ? sticker.getBitmap(iconSize, iconSize) : null);
        }
        RecyclerView tabs = (RecyclerView) findViewById(R.id.rv_sticker_group);
        tabs.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        tabAdapter = new BestStikcerRecyAdapter(context, tabIcons);
        // viewPager is assigned further down; this listener reads it only on a tap, after the
        // constructor has finished.
        tabAdapter.setListener(new BestStikcerRecyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                viewPager.setCurrentItem(position);
                // Set here as well as in onPageSelected, which the pager does not call when the
                // tapped page is already showing.
                tabAdapter.selectPosition(position);
            }
        });
        tabs.setAdapter(tabAdapter);

        viewPager = (ViewPager) findViewById(R.id.vp_sticker);
        // Each bar gets its own id: the fragments of the pages are put in the view with this id.
        viewPager.setId(View.generateViewId());
        // The cast needs the context to be a FragmentActivity, whose support FragmentManager holds
        // the page fragments.
        pagerAdapter = new MainPagerAdapter(((FragmentActivity) context).getSupportFragmentManager(), context);
        // Sticker taps on the pages come back to onStickerSelected.
        pagerAdapter.setGridListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight on the page reached by swiping.
                tabAdapter.selectPosition(position);
            }
        });

        findViewById(R.id.tv_sticker_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChooseFinished(true);
                }
            }
        });
        findViewById(R.id.tv_sticker_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChooseFinished(false);
                }
            }
        });
    }

    public void setOnStickerChooseListener(OnStickerChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStickerSelected(ToggleableEntry selectedItem, StickerRepository.StickerGroup group) {
        // Only the tapped entry is passed on; the group is dropped.
        if (listener != null) {
            listener.onStickerChosen(selectedItem);
        }
    }

    /**
     * Removes the sticker pages and frees the tab icons; call before taking the bar away.
     */
    public void release() {
        // Pages are removed from the pager and the tab holders released before the icons this bar
        // decoded are recycled.
        viewPager.setAdapter(null);
        tabAdapter.releaseHolders();
        for (Bitmap icon : tabIcons) {
            if (icon != null && !icon.isRecycled()) {
                icon.recycle();
            }
        }
        tabIcons.clear();
        // Notified after the icons are cleared so the tab row is rebound.
        tabAdapter.notifyDataSetChanged();
    }
}
