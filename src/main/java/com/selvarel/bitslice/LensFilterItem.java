package com.selvarel.bitslice;

import com.garreza.maker.lib.filter.gpu.GPUFilterType;

/**
 * ItemBase entry that also carries a GPUFilterType, null until setFilterType runs.
 */
public class LensFilterItem extends ItemBase {
    private GPUFilterType filterType;

    public GPUFilterType getFilterType() {
        return  filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }
}
