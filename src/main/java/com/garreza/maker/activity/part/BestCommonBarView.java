/*
 * A horizontal list of tool entries from BackgroundManager that sorts each tap. ColorItem entries
 * go out as TYPE_IMAGE, the entries named tofill, puzzle, blur, mosaic and doubleblur go out with
 * their own codes, and anything else goes to imageResListener. Before branching, resetIcons
 * restores the default icon paths for blur, mosaic and doubleblur, so only the tapped tool gets
 * its adjust icon. Those named entries must exist in the provider, since findItem results are
 * dereferenced directly.
 */
package com.garreza.maker.activity.part;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.garreza.maker.resource.widget.WBHorizontalListView;
import com.selvarel.bitslice.BackgroundManager;
import com.selvarel.bitslice.ColorItem;
import com.selvarel.bitslice.OnResourceChangedListener;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.ResourceProvider;
import com.selvarel.bitslice.SelectImageAdapter;

public class BestCommonBarView extends FrameLayout implements
        AdapterView.OnItemClickListener {
    private WBHorizontalListView listView;
    public CommonClickListener listener;
    protected SelectImageAdapter adapter;

    /**
     * The codes onItemClick passes: TYPE_TOFILL, TYPE_IMAGE for a color, TYPE_BLUR, TYPE_MOSAIC,
     * TYPE_PUZZLE and TYPE_DOUBLE_BLUR.
     */
    public static final int TYPE_TOFILL = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_BLUR = 3;
    public static final int TYPE_MOSAIC = 4;
    public static final int TYPE_PUZZLE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_DOUBLE_BLUR = 8;

    BackgroundManager itemProvider = null;
    /**
     * Picks the next icon for the tofill entry: true means the next tap switches to
     * img_common_toback.png, false switches back to img_common_tofill.png.
     */
    private boolean toFill = true;
    public OnResourceChangedListener imageResListener;

    public BestCommonBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_size_common, this,
                true);
        itemProvider = new BackgroundManager(context);
        // The blur entry starts with its adjust icon; the first tap on any other item runs
        // resetIcons and returns it to img_common_blur.png.
        itemProvider.findItem("blur").setPath("bg/img_common_blur_adjust.png");

        listView = (WBHorizontalListView) findViewById(R.id.horizontalListView1);
        setAdapter(itemProvider);
    }

    public void setOnCommonClickedListener(CommonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies every provider entry in order, so list index i is provider item i, and the list
     * starts with index 3 selected.
     */
    private void setAdapter(ResourceProvider itemProvider) {
        int count = itemProvider.getCount();
        FilterEntry[] backgrounds = new FilterEntry[count];
        for (int i = 0; i < count; i++) {
            backgrounds[i] = itemProvider.getItem(i);
        }
        adapter = null;
        adapter = new SelectImageAdapter(this.getContext(), backgrounds);
        adapter.setFixedWidth(70);
        adapter.setItemSize(70, 62, 62);
        adapter.selectItem(3);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

        // The tapped index is marked selected before dispatch, whichever branch follows.
        adapter.selectItem(index);
        SelectImageAdapter adapter = (SelectImageAdapter) listView.getAdapter();
        FilterEntry background = adapter.getItem(index);

        // Resetting first and then setting one adjust path leaves at most one of the three tools
        // showing its adjust icon.
        resetIcons();
        // Colors are checked before name matching and always use TYPE_IMAGE.
        if (background instanceof ColorItem) {
            ColorItem colorItem = (ColorItem) background;

            if (listener != null) {
                listener.onCommonClicked(TYPE_IMAGE, colorItem);

            }
        } else if (background.getName().compareTo("tofill") == 0) {
            // Icon changes here run only when a listener is set; each tofill tap flips the path,
            // so the first tap sets toback and the second sets tofill again.
            if (listener != null) {
                listener.onCommonClicked(TYPE_TOFILL, background);
                FilterEntry toFillItem = itemProvider.findItem("tofill");

                Log.e("xx", toFillItem.getName());
                Log.e("xx", toFillItem.getPath());
                if (toFill) {
                    toFillItem.setPath("bg/img_common_toback.png");
                    toFill = false;
                } else {
                    toFillItem.setPath("bg/img_common_tofill.png");
                    toFill = true;
                }

            }
        } else if (background.getName().compareTo("puzzle") == 0) {
            if (listener != null) {
                listener.onCommonClicked(TYPE_PUZZLE, background);
            }
        } else if (background.getName().compareTo("blur") == 0) {
            if (listener != null) {
                listener.onCommonClicked(TYPE_BLUR, background);
                itemProvider
                        .findItem("blur")
                        .setPath("bg/img_common_blur_adjust.png");
            }
        } else if (background.getName().compareTo("mosaic") == 0) {
            if (listener != null) {
                listener.onCommonClicked(TYPE_MOSAIC, background);
                itemProvider.findItem("mosaic").setPath(
                        "bg/img_common_mosaic_adjust.png");
            }
        } else if (background.getName().compareTo("doubleblur") == 0) {
            if (listener != null) {
                listener.onCommonClicked(TYPE_DOUBLE_BLUR, background);
                itemProvider.findItem("doubleblur").setPath(
                        "bg/img_common_double_blur_adjust.png");
            }
        } else {
            // Entries that are neither colors nor one of the five named tools are reported with
            // the tag "ImageRes", the list size and the tapped index.
            if (imageResListener != null) {
                imageResListener.onResourceChanged(background, "ImageRes",
                        adapter.getCount(), index);
            }
        }
    }

    /**
     * Sets the three adjustable tools back to their default icons; the tofill icon is left as it
     * is.
     */
    public void resetIcons() {
        itemProvider.findItem("blur").setPath(
                "bg/img_common_blur.png");
        itemProvider.findItem("mosaic").setPath(
                "bg/img_common_mosaic.png");
        itemProvider.findItem("doubleblur").setPath(
                "bg/img_common_double_blur.png");
    }

    public interface CommonClickListener {
        public void onCommonClicked(int type, FilterEntry backgroundItem);
    }

    /**
     * Detaches the list's adapter and lets it recycle its bitmaps; after this, taps and setAdapter
     * would reach null fields, so it must be the last call.
     */
    public void release() {
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        if (adapter != null) {
            adapter.recycleBitmaps();
            adapter = null;
        }
    }
}
