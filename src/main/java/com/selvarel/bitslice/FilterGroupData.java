/*
 * Builds the FilterLikeEntry list for one group of the filter view. It picks FilterList entries
 * through GROUPS and copies their name, sub path and type, then marks each entry liked or not from
 * a saved string; getCount and getItem serve the finished list.
 */
package com.selvarel.bitslice;

import android.content.Context;

import com.garreza.maker.lib.filter.gpu.GPUFilterType;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters of one group of the expandable filter view, taken from FilterList: Classic (led
 * by the unfiltered original), Vintage, Sweet, Lomo, Fade, B&W, Winter and Movie. Each shows its
 * preview filter/res/N.png; filters named in the like string come marked as liked.
 */
public class FilterGroupData {
    /**
     * FilterList indexes of each group; -1 is the original.
     */
    private static final int[][] GROUPS = {
            {-1, 0, 1, 2, 21, 23},
            {28, 29, 30, 32, 25},
            {15, 12, 10, 13},
            {19, 20, 6, 27},
            {3, 4, 18, 9, 33},
            {17},
            {11, 5, 8, 24},
            {26, 7, 22, 14, 31, 16}
    };

    /**
     * Filled once in the constructor and not changed afterwards.
     */
    private final List<FilterLikeEntry> items = new ArrayList<>();

    /**
     * likeString holds the liked filters as comma-joined name,key,path triples; may be null.
     */
    public FilterGroupData(Context context, int groupIndex, String likeString) {
        // A new FilterList is built for each group; only its entries' name, sub path and type are
        // copied.
        FilterList filters = new FilterList(context);
        // groupIndex must be 0 to 7; anything else throws ArrayIndexOutOfBoundsException.
        for (int index : GROUPS[groupIndex]) {
            FilterLikeEntry item = new FilterLikeEntry();
            item.setContext(context);
            if (index < 0) {
                item.setName("original");
                item.setSubPath("Original");
                item.setFilterType(GPUFilterType.NOFILTER);
                item.setPath("filter/group/classic.png");
            } else {
                FilterLikeEntry source = (FilterLikeEntry) filters.getItem(index);
                item.setName(source.getName());
                item.setSubPath(source.getSubPath());
                item.setFilterType(source.getFilterType());
                // Previews are named by FilterList index, so index 28 shows filter/res/28.png.
                item.setPath("filter/res/" + index + ".png");
            }
            item.setResourceType(FilterEntry.ResourceType.ASSERT);
            // A plain substring test on name, key and path joined by commas, the key appearing as
            // the filter type's string form; for the original that is original, then NOFILTER's
            // string form, then filter/group/classic.png.
            item.setLiked(likeString != null
                    && likeString.contains(item.getName() + "," + item.getKey() + "," + item.getPath()));
            items.add(item);
        }
    }

    public int getCount() {
        return items.size();
    }

    public FilterEntry getItem(int index) {
        return items.get(index);
    }
}
