/*
 * A bottom editing bar for one photo. It inflates a menu whose filter, hide-filter, up-down and
 * reversal items pass events to a PhotoEditorBarListener. It also acts as ExpandableFilterView's
 * selection listener, so a chosen filter reaches the same listener. The hide-filter and filter
 * items first reveal the filter area if it is invisible; only a tap while it is already showing
 * goes to the listener. The bar holds a bitmap, given at construction or loaded from a file, and
 * release recycles it.
 */
package com.garreza.maker.widget.free;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garreza.maker.utils.template.ExpandableFilterView;
import com.selvarel.bitslice.BitmapFileLoader;
import com.selvarel.bitslice.FilterEntry;

/**
 * 这个是底部的 效果容器
 */
public class ViewFreePhotoEditorBar extends RelativeLayout implements ExpandableFilterView.OnFilterSelectedListener {
    private PhotoEditorBarListener listener;
    private View hideFilter;
    private View filterFunctionLayout;
    private ExpandableFilterView filterView;
    private View menuView;
    private View itemFilter;
    private View itemUpDown;
    private View itemReversal;
    /**
     * The bar owns this bitmap: release recycles it, so callers should not keep using the one they
     * passed in.
     */
    protected Bitmap bitmap;

    Uri imageUri;

    public ViewFreePhotoEditorBar(Context context, Bitmap source) {
        super(context);
        bitmap = source;
        initViews(context);
    }

    public ViewFreePhotoEditorBar(Context context, AttributeSet attrs, Bitmap source) {
        super(context, attrs);
        bitmap = source;
        initViews(context);
    }

    //This method set up the listener
    public void setOnViewFreePhotoEditorBarListener(PhotoEditorBarListener listener) {
        this.listener = listener;
    }

    /**
     * If decoding fails, the bitmap stays null and a toast is shown; nothing is thrown.
     */
    protected void loadBitmap(String filePath) {
        bitmap = BitmapFileLoader.decodeFile(filePath);
        if (bitmap == null) {
            Toast.makeText(getContext(), "No Enough Storage !", Toast.LENGTH_LONG).show();
        }
    }

    public void setImageUri(Uri uri) {
        this.imageUri = uri;

    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.pc_view_free_photoeditor_pro, this, true);
        hideFilter = findViewById(R.id.hide_filter);
        hideFilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // filterFunctionLayout is looked up just after this handler is attached, but
                // before any click can happen. A layout that is INVISIBLE is shown; one that is
                // VISIBLE or GONE makes the tap go to the listener instead.
                if (filterFunctionLayout.getVisibility() == View.INVISIBLE) {
                    filterFunctionLayout.setVisibility(View.VISIBLE);
                } else {
                    if (null != listener) {
                        listener.onHideFilter();
                    }
                }

            }
        });
        filterFunctionLayout = findViewById(R.id.filter_function_layout);
        menuView = findViewById(R.id.menu_view);
        itemFilter = findViewById(R.id.item_filter);
        itemFilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterFunctionLayout.getVisibility() == View.INVISIBLE) {
                    filterFunctionLayout.setVisibility(View.VISIBLE);
                } else {
                    if (null != listener) {
                        listener.onItemFilter();
                        // The menu is hidden only when a listener handled the tap.
                        menuView.setVisibility(View.GONE);
                    }
                }

            }
        });
        itemUpDown = findViewById(R.id.item_updown);
        itemUpDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUpDown();
                }
            }
        });

        itemReversal = findViewById(R.id.item_reversal);
        itemReversal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReversal();
                }
            }
        });
    }

    public void release() {
        if (filterView != null) {
            filterView.release();
        }
        filterView = null;

        // The isRecycled check stops a second recycle. Because the field is then set to null,
        // calling release again does nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public interface PhotoEditorBarListener {

        public void onHideFilter();

        public void onItemFilter();

        public void onFilterApplied(FilterEntry filterEntry, String filePath, int requestType, int currentFilterIndex);

        public void onUpDown();

        public void onReversal();
    }

    @Override
    public void onFilterSelected(FilterEntry entry, int pressImageIndex, int imagePosition, String currentFilterName) {
        if (null != listener) {
            // Sends no file path and request type 0, and passes pressImageIndex as the current
            // filter index. imagePosition and the filter name are not passed on.
            this.listener.onFilterApplied(entry, null, 0, pressImageIndex);
        }
    }
}
