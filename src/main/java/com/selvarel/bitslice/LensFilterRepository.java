/*
 * Builds a fixed list of two lens filter entries and serves them through the ResourceProvider
 * interface, by index or by exact name. Each entry pairs an asset image path with a GPU filter
 * type. The constructor fills the list once, so callers can index it right away. createFilter is
 * public and can also build entries without adding them to the list.
 */
package com.selvarel.bitslice;

import android.content.Context;

import com.garreza.maker.lib.filter.gpu.GPUFilterType;

import java.util.ArrayList;
import java.util.List;

public class LensFilterRepository implements ResourceProvider {
    private Context context;
    private List<LensFilterItem> items = new ArrayList<LensFilterItem>();

    public LensFilterRepository(Context context)
    {
        this.context = context;
        addFilters();
    }

    private void addFilters()
    {
        items.add(createFilter("lens/cc1.png", GPUFilterType.DAT_FENNEN));
        items.add(createFilter("lens/cc2.png", GPUFilterType.Y1975));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FilterEntry getItem(int index) {
        return items.get(index);
    }

    @Override
    public FilterEntry findItem(String name) {
        FilterEntry result = null;
        for(int i = 0 ; i < items.size();i++) {
            result = items.get(i);
            if ( result.getName().compareTo(name) == 0)
                return result;
        }
        return null;
    }

    public LensFilterItem createFilter(String path, GPUFilterType filterType)
    {
        LensFilterItem result = new LensFilterItem();
        result.setPath(path);
        // Both the resource type and the asset type are ASSERT, and the entry keeps the context
        // passed to the constructor.
        result.setResourceType(FilterEntry.ResourceType.ASSERT);
        result.setAssetType(FilterEntry.ResourceType.ASSERT);
        result.setFilterType(filterType);
        result.setContext(context);

        return result;
    }

    @Override
    public boolean hasItem(String name) {
        return false;
    }
}
