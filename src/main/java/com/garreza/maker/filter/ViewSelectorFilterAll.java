/*
 * Shows a horizontal list of filter previews that all render from one shared source thumbnail. The
 * constructor loads a default thumbnail from the assets, inflates the layout and builds the list
 * from a FilterProvider. setSrcBitmap swaps in a 130-pixel square crop, but only entries built by
 * a later setDataAdapter or refreshAdapter receive it. Each rebuild calls recycleBitmaps on the
 * previous SelectImageAdapter before creating a new one. Item clicks go to itemClickListener, and
 * the return button goes to StyleListener.onBackClicked.
 */
package com.garreza.maker.filter;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.garreza.maker.instafilter.activity.part.FilterViewScrollSelectorBase;
import com.garreza.maker.resource.widget.WBHorizontalListView;
import com.selvarel.bitslice.FilterLikeEntry;
import com.selvarel.bitslice.FilterProvider;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.ResourceProvider;
import com.selvarel.bitslice.SelectImageAdapter;

import java.io.IOException;
import java.io.InputStream;

public class ViewSelectorFilterAll extends FilterViewScrollSelectorBase {
    FilterProvider filterAdapter;
    private Bitmap srcBitmap;
    private StyleListener styleListener;
    private FrameLayout returnLayout;

    public ViewSelectorFilterAll(Context context, AttributeSet attrs) {
        super(context,  attrs);

        filterAdapter = new FilterProvider(context);

        AssetManager manager = context.getAssets();
        InputStream inputStream = null;

        try {
            // If the asset cannot be opened, srcBitmap stays null and the first list is built with
            // a null thumbnail until setSrcBitmap and a refresh supply one.
            inputStream = manager.open("img_filter.png");
            srcBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.pc_sel_filter_all_pro,
                this, true);

        // listView must be found before setDataAdapter runs, because setDataAdapter attaches the
        // new adapter to it.
        listView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);

        setDataAdapter(filterAdapter);

        returnLayout = (FrameLayout) findViewById(R.id.ly_return);
        returnLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (styleListener != null)
                    styleListener.onBackClicked();
            }
        });
    }

    public void setOnFreedomFilterAllStyleListener(StyleListener listener) {
        styleListener = listener;
    }

    public void setSrcBitmap(Bitmap srcBitmap) {
        // Entries already in the list keep their old bitmap, so call refreshAdapter afterwards to
        // show the new crop.
        this.srcBitmap = centerCropBitmap(srcBitmap, 130);
    }

    // Scales the bitmap so its shorter side equals size and cuts out the centred size x size square.
    public static Bitmap centerCropBitmap(Bitmap source, int size)
    {
        if (source == null)
            return null;

        if (size <= 0)
            return null;

        int w = source.getWidth();
        int h = source.getHeight();

        // A bitmap whose width or height is at or below size is returned as the same, possibly
        // non-square instance. For example, 130x500 comes back unchanged for size 130.
        if (w <= size || h <= size)
            return source;

        // Example with 400x200 and size 130: longSide = 400*130/200 = 260, so the scaled copy is
        // 260x130.
        int longSide = Math.max(w, h) * size / Math.min(w, h);

        int scaledW = w > h ? longSide : size;
        int scaledH = w > h ? size : longSide;

        Bitmap scaled = null;
        try
        {
            scaled = Bitmap.createScaledBitmap(source, scaledW, scaledH, true);
        }
        catch (Exception e) { return null; }

        // Continuing the example: x = (260-130)/2 = 65 and y = 0, which cuts the middle 130x130
        // square.
        int x = (scaledW - size) / 2;
        int y = (scaledH - size) / 2;

        Bitmap BmpCropped = null;
        try
        {
            BmpCropped = Bitmap.createBitmap(scaled, x, y, size, size);
            // The intermediate scaled copy is freed once a separate crop exists; any failure returns
            // null, not the source.
            if (BmpCropped != scaled)
                scaled.recycle();
        }
        catch (Exception e) { return null; }

        return BmpCropped;
    }

    /**
     * release() sets filterAdapter to null, so a new provider is made here when needed.
     */
    public void refreshAdapter(){
        if (filterAdapter == null)
            filterAdapter = new FilterProvider(getContext());
        setDataAdapter(filterAdapter);
    }

    @Override
    public void setDataAdapter(ResourceProvider dataAdapter) {
        // Every item from the provider must be a FilterLikeEntry, and all of them share the same
        // srcBitmap instance.
        int count = dataAdapter.getCount();
        FilterLikeEntry[] effectItems = new FilterLikeEntry[count];
        for (int i=0 ;i< count; i++) {
            effectItems[i] = (FilterLikeEntry) dataAdapter.getItem(i);
            effectItems[i].setSrcBitmap(srcBitmap);
        }

        if (adapter != null)
            adapter.recycleBitmaps();
        // The old adapter's bitmaps are recycled before the list is given the replacement.
        adapter = null;

        adapter = new SelectImageAdapter(getContext(), effectItems);
        adapter.setItemSize(150, 60, 45);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        adapter.setSelectedTextColor(Color.WHITE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener gets the entry, an empty string, the total item count and the clicked
        // position.
        FilterEntry item = adapter.getItem(position);

        if (itemClickListener != null)
            itemClickListener.onItemSelected(item, "", adapter.getCount(), position);
    }

    /**
     * setDataAdapter and refreshAdapter use listView, so they must not be called after release.
     * The list is detached from its adapter before that adapter's bitmaps are recycled.
     */
    public void release() {
        if (filterAdapter != null)
            filterAdapter = null;
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        if (adapter != null)
            adapter.recycleBitmaps();
        adapter = null;
    }

    public interface StyleListener {
        void onBackClicked();
    }
}
