package com.selvarel.bitslice;

import com.garreza.maker.lib.filter.gpu.GPUFilterType;

/**
 * ToggleableEntry entry that also carries a GPUFilterType, null until setFilterType runs.
 */
public class LensFilterItem extends ToggleableEntry {
    private GPUFilterType filterType;

    public GPUFilterType getFilterType() {
        return  filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }
}
