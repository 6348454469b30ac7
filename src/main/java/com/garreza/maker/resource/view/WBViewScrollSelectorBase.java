/*
 * Shows a horizontal strip of selectable resources and reports the chosen one to a listener.
 * setDataAdapter must run first, with listView already assigned, to fill the strip and register
 * click handling. A click looks the entry up in the provider by position and either reports it at
 * once or, for an online toggleable entry not yet on the device, shows a spinner, fetches a
 * response from the material URL, turns it into a download URL via transformUrl, downloads the
 * file and then reports it.
 */
package com.garreza.maker.resource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.garreza.maker.resource.widget.WBHorizontalListView;
import com.selvarel.bitslice.ToggleableEntry;
import com.selvarel.bitslice.MaterialDownloader;
import com.selvarel.bitslice.MaterialUrlProvider;
import com.selvarel.bitslice.OnResourceChangedListener;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.ResourceProvider;
import com.selvarel.bitslice.ResultCallback2;
import com.selvarel.bitslice.SelectImageAdapter;

public class WBViewScrollSelectorBase extends FrameLayout implements AdapterView.OnItemClickListener {
    protected WBHorizontalListView listView;
    protected SelectImageAdapter listAdapter;
    protected ResourceProvider resourceProvider;
    protected OnResourceChangedListener resourceChangedListener;
    protected MaterialUrlProvider materialUrlProvider;

    public WBViewScrollSelectorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Items are copied once into the adapter, while clicks read the provider directly, so provider
     * positions must keep matching the strip.
     */
    public void setDataAdapter(ResourceProvider adapter) {
        this.resourceProvider = adapter;
        int size = this.resourceProvider.getCount();
        FilterEntry[] items = new FilterEntry[size];
        for (int i = 0; i < size; i++) {
            items[i] = this.resourceProvider.getItem(i);
        }
        this.listAdapter = new SelectImageAdapter(getContext(), items);
        this.listView.setAdapter(this.listAdapter);
        this.listView.setOnItemClickListener(this);
    }

    public void setWBOnResourceChangedListener(OnResourceChangedListener listener) {
        this.resourceChangedListener = listener;
    }

    public void setWBMaterialUrlInterface(MaterialUrlProvider urlProvider) {
        this.materialUrlProvider = urlProvider;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long row) {
        final FilterEntry item = this.resourceProvider.getItem(position);
        // Stays null without a URL provider; for example base "x?id=1" and name "neon" give
        // "x?id=1&name=neon".
        String baseUrl = null;
        if (this.materialUrlProvider != null) {
            baseUrl = this.materialUrlProvider.getBaseUrl() + "&name=" + item.getName();
        }
        if (item instanceof ToggleableEntry) {
            handleItemClick(baseUrl, (ToggleableEntry) item, position);
        } else {
            // The change listener must be set before any click is handled, or this call fails.
            this.resourceChangedListener.onResourceChanged(item, "..", this.resourceProvider.getCount(), position);
        }
    }

    /**
     * Reports immediately for local entries and already-downloaded online ones; only the remaining
     * case downloads.
     */
    protected void handleItemClick(String url, final ToggleableEntry item, final int position) {
        if (item.getResourceType() != FilterEntry.ResourceType.ONLINE) {
            this.resourceChangedListener.onResourceChanged(item, "..", this.resourceProvider.getCount(), position);
        } else if (item.isDownloaded(getContext())) {
            this.resourceChangedListener.onResourceChanged(item, "..", this.resourceProvider.getCount(), position);
        } else {
            // The spinner for this position is cleared by either download callback.
            this.listAdapter.showLoading(position);
            MaterialDownloader.download(url, new ResultCallback2() {
                @Override
                public void onSuccess(String json) {
                    String url = WBViewScrollSelectorBase.this.transformUrl(json);
                    item.setUrl(url);
                    item.download(WBViewScrollSelectorBase.this.getContext(), new ToggleableEntry.DownloadCallback() {
                        @Override
                        public void onSuccess(String filePath) {
                            // The listener hears about the entry before the spinner is hidden.
                            WBViewScrollSelectorBase.this.resourceChangedListener.onResourceChanged(item, "..", WBViewScrollSelectorBase.this.resourceProvider.getCount(), position);
                            WBViewScrollSelectorBase.this.listAdapter.hideLoading(position);
                        }

                        @Override
                        public void onFailure() {
                            WBViewScrollSelectorBase.this.listAdapter.hideLoading(position);
                        }
                    });
                }

                @Override
                public void onFailure(Exception e) {
                    // A failed metadata fetch marks the position as failed instead of calling
                    // hideLoading.
                    WBViewScrollSelectorBase.this.listAdapter.notifyDownloadFailed(position);
                }
            });
        }
    }

    /**
     * Hook for subclasses; by default the whole response text is used as the download URL.
     */
    protected String transformUrl(String url) {
        return url;
    }
}
