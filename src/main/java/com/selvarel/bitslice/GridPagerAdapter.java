/*
 * Pages a ViewPager through a list of prebuilt GridViews, where each page object is the grid view
 * itself. instantiateItem adds the grid at that index to the container, and destroyItem removes
 * it. setPages replaces the contents of the adapter's own list with the given grids and then
 * refreshes the pager.
 */
package com.selvarel.bitslice;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class GridPagerAdapter extends PagerAdapter {

    private int position;
    private List<GridView> pages;

    public GridPagerAdapter() {
        pages = new ArrayList<GridView>();
    }

    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    public void setPages(List<GridView> pages) {
        if (this.pages.size() > 0) {
            this.pages.clear();
        }

        this.pages.addAll(pages);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position,
                            final Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-create every page on each
        // notifyDataSetChanged, so new page lists show at once.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

}
