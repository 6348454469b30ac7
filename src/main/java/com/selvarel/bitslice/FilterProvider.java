/*
 * Supplies a fixed list of filter entries, built once in the constructor from asset paths paired
 * with GPU filter types. Callers read the list by position through getCount and getItem, or look
 * up an entry by name with findItem. Each entry carries the provider's context so it can load its
 * own image.
 */
package com.selvarel.bitslice;

import android.content.Context;

import com.garreza.maker.lib.filter.gpu.GPUFilterType;

import java.util.ArrayList;
import java.util.List;

public class FilterProvider implements ResourceProvider {
    private List<FilterItem2> items = new ArrayList<FilterItem2>();
    private Context context;

    public FilterProvider(Context context){
        // the context must be set before the filters are created
        this.context = context;
        this.loadFilters();
    }

    private void loadFilters() {
        this.items.add(createFilter("lens/cc1.png", GPUFilterType.DAT_FENNEN));
        this.items.add(createFilter("lens/cc2.png", GPUFilterType.Y1975));
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public FilterEntry getItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getCount() minus one.
        return this.items.get(index);
    }

    @Override
    public boolean hasItem(String name) {
        return false;
    }

    @Override
    public FilterEntry findItem(String name) {
        FilterEntry item = null;
        FilterEntry entry = null;
        int count = this.items.size();
        // Linear scan in which the first item whose name equals the argument wins; null is
        // returned when none matches.
        for (int index = 0; index < count; ++index) {
            item = this.items.get(index);
            String itemName = item.getName();
            if (itemName.compareTo(name) == 0) {
                entry = item;
                break;
            }
        }
        return entry;
    }

    /**
     * Marked ASSERT so that loadBitmap reads the path through BitmapFileLoader.decodeAsset.
     */
    public FilterItem2 createFilter(String path, GPUFilterType type) {
        FilterItem2 item = new FilterItem2();
        item.setPath(path);
        item.setResourceType( FilterEntry.ResourceType.ASSERT);
        item.setAssetType(FilterEntry.ResourceType.ASSERT);
        item.setFilterType(type);
        item.setContext(context);
        return item;
    }
}
