/*
 * Hosts a bottom bar for editing one collage image. The up-down, reversal, rotate-left,
 * change-image and hide-filter buttons only forward taps to an OnRotateBarListener. The filter
 * button opens an embedded filter selector that is built on first use. The view owns a bitmap used
 * as the selector's source, taken from the constructor, from the image URI or from a bundled
 * asset. release clears the selector and recycles that bitmap.
 */
package com.garreza.maker.collage;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garreza.maker.filter.LibCollageViewSelectorFilter;
import com.selvarel.bitslice.BitmapFileLoader;
import com.selvarel.bitslice.BitmapUtils;
import com.selvarel.bitslice.OnResourceChangedListener;
import com.selvarel.bitslice.FilterEntry;

public class ViewTemplateBottomRotate extends RelativeLayout {
    private View updownView,reversalView,
            rotateLeftView, filterView,
    changeImageView;
    private OnRotateBarListener listener;
    private LibCollageViewSelectorFilter viewSelectorFilter;
    /**
     * release recycles this bitmap, including one handed in through a constructor.
     */
    protected Bitmap bitmap;
    private View hideFilterView;
    /**
     * Read only when the filter selector is first built and the bitmap is missing or recycled.
     */
    Uri imageUri;

    public interface OnRotateBarListener {
        public void onUpDown();

        public void onReversal();

        public void onRotateLeft();

        /**
         * Receives the entry, category, resource id and the fourth int exactly as the filter
         * selector reports them.
         */
        public void onResourceChanged(FilterEntry item, String category, int resId, int width

        );

        public void onHideFilter();
        
        public void onChangeImage();
    }

    public ViewTemplateBottomRotate(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap=bitmap;
        initView(context);
    }

    public ViewTemplateBottomRotate(Context context, AttributeSet attrs, Bitmap bitmap) {
        super(context, attrs);
        this.bitmap=bitmap;
        initView(context);
    }

    public void setOnViewFreePhotoEditorBarListener(OnRotateBarListener l) {
        listener = l;
    }

    /**
     * Replaces the bitmap by decoding a file path. On a failed decode the field is left null and a
     * toast is shown; initFilter's fallbacks then apply if the selector is not built yet.
     */
    protected void loadBitmap(String imgPath) {
        bitmap = BitmapFileLoader.decodeFile(imgPath);
        if(bitmap==null){
            Toast.makeText(getContext(),"No Enough Storage !",Toast.LENGTH_LONG).show();
        }
    }
    public void setImageUri(Uri uri){
        this.imageUri =uri;
    }

    /**
     * Inflates the bar into this layout and binds each button; every handler except the filter one
     * checks for a listener before calling it.
     */
    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater
                .inflate(R.layout.collage_bottom,
                        this, true);

        hideFilterView = findViewById(R.id.hide_filter);


        hideFilterView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onHideFilter();
            }
        });

        filterView = findViewById(R.id.item_filter);
        filterView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                initFilter();
            }
        });

        updownView = findViewById(R.id.item_updown);
        updownView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onUpDown();


            }
        });

        reversalView = findViewById(R.id.item_reversal);
        reversalView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onReversal();
            }
        });

        rotateLeftView = findViewById(R.id.item_rotate_left);
        rotateLeftView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRotateLeft();
            }
        });

        changeImageView = findViewById(R.id.item_change_image);
        changeImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onChangeImage();
            }
        });
    }

    /**
     * Builds the selector on the first tap only. Once viewSelectorFilter is set, later taps do
     * nothing until release sets it back to null.
     */
    private void initFilter() {
        if (viewSelectorFilter == null) {

            viewSelectorFilter = (LibCollageViewSelectorFilter) findViewById(R.id.viewSelectorFilter);

            // Bitmaps are tried in order: the existing bitmap if usable, then a decode of
            // imageUri, then the bundled asset. The selector gets a source whenever one of these
            // succeeds.
            if(bitmap==null||bitmap.isRecycled()){
                if(imageUri !=null){
                    bitmap = BitmapUtils.decodeUri(getContext(), imageUri,300);
                }
                if(bitmap==null||bitmap.isRecycled()){
                    bitmap= BitmapFileLoader.decodeAsset(getContext().getResources(), "filter/mm.jpg");
                }
            }

            viewSelectorFilter.setSrcBitmap(bitmap);
            viewSelectorFilter.refresh();
            
            // The bar's listener field is read at each event, so a listener set after the selector
            // is built still receives filter choices.
            viewSelectorFilter
                    .setWBOnResourceChangedListener(new OnResourceChangedListener() {

                        @Override
                        public void onResourceChanged(FilterEntry item,
                                                      String category, int resId, int intensity) {

                            if (listener != null)
                                listener.onResourceChanged(item, category,
                                        resId, intensity);
                        }
                    });

            viewSelectorFilter.setVisibility(View.VISIBLE);


        }

    }



    /**
     * After release, a later filter tap rebuilds the selector and decodes a fresh bitmap from
     * imageUri or the asset, because both fields are now null.
     */
    public void release() {

        if (viewSelectorFilter != null) {
            viewSelectorFilter.clear();
        }

        viewSelectorFilter = null;

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

    }

}
