/*
 * Filter-like entry that also records which GPUFilterType should be applied for it.
 */
package com.selvarel.bitslice;

import com.garreza.maker.lib.filter.gpu.GPUFilterType;

public class FilterItem2 extends FilterLikeEntry {

    private GPUFilterType filterType;

    public GPUFilterType getFilterType() {
        return this.filterType;
    }

    public void setFilterType(GPUFilterType value) {
        this.filterType = value;
    }

}
