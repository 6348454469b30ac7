/*
 * Builds a background picker panel from a layout holding two lists, a close button and a confirm
 * button, and forwards the user's choices to a CollageBackgroundListener. Tapping an item in
 * either list sets that list's selection, sets the other list's selection to -1 and passes the
 * chosen FilterEntry with its position in the tapped list. The close and confirm buttons report
 * onConfirm with false and true. release detaches and disposes both adapters; after it, item taps
 * do nothing because the click guards require the adapters.
 */
package com.garreza.maker.background;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.garreza.maker.resource.widget.WBHorizontalListView;
import com.selvarel.bitslice.BottomBgAdapter;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.KeyEventHandler;
import com.selvarel.bitslice.TopBgAdapter;

public class CollageBackgroundView extends FrameLayout implements KeyEventHandler {
    /**
     * Kept so initTopList and initBottomList can build their adapters with it.
     */
    private Context context;
    private CollageBackgroundListener listener;
    private BottomBgAdapter bottomAdapter;
    private TopBgAdapter topAdapter;
    private WBHorizontalListView bottomListView;
    private WBHorizontalListView topListView;

    /**
     * The position passed to onBgItemSelected is counted within the list that was tapped, so the
     * same number can come from either list.
     */
    public interface CollageBackgroundListener {
        void onConfirm(boolean confirmed);

        void onRateChanged(float rate);

        void onBgItemSelected(FilterEntry backgroundEntry, int position);
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        return false;
    }

    public void setOnNewBgItemClickListener(CollageBackgroundListener listener) {
        this.listener = listener;
    }

    /**
     * Each constructor stores the context before initViews, because the adapters built there read
     * this field.
     */
    public CollageBackgroundView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public CollageBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews(context);
    }

    public CollageBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root and attachToRoot true adds the layout's views as
        // children, which is why the findViewById calls below find them.
        inflater.inflate(R.layout.pc_collage_view_image_bg_view_pro, this, true);
        this.topListView = (WBHorizontalListView) findViewById(R.id.horizontalListView1);
        this.bottomListView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);
        View colorLayout = findViewById(R.id.color_layout);
        this.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CollageBackgroundView.this.listener != null) {
                    CollageBackgroundView.this.listener.onConfirm(false);
                }
            }
        });
        this.findViewById(R.id.iv_true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CollageBackgroundView.this.listener != null) {
                    CollageBackgroundView.this.listener.onConfirm(true);
                }
            }
        });
        // Both views are made visible here whatever their state in the layout.
        colorLayout.setVisibility(View.VISIBLE);
        this.topListView.setVisibility(View.VISIBLE);
        this.initTopList();
        this.initBottomList();
        // Both item handlers do nothing until a listener is set, not even updating the selection.
        this.topListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (CollageBackgroundView.this.listener != null && CollageBackgroundView.this.topAdapter != null) {
                    CollageBackgroundView.this.topAdapter.setSelectedPosition(position);
                    // Each tap on this list sets the other list's selection to -1, so only the
                    // tapped list is left with a real position.
                    CollageBackgroundView.this.bottomAdapter.setSelectedPosition(-1);
                    CollageBackgroundView.this.listener.onBgItemSelected((FilterEntry) CollageBackgroundView.this.topAdapter.getItem(position), position);
                }
            }
        });
        this.bottomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (CollageBackgroundView.this.listener != null && CollageBackgroundView.this.bottomAdapter != null) {
                    CollageBackgroundView.this.bottomAdapter.setSelectedPosition(position);
                    // Each tap on this list sets the top list's selection to -1, mirroring the top
                    // handler.
                    CollageBackgroundView.this.topAdapter.setSelectedPosition(-1);
                    CollageBackgroundView.this.listener.onBgItemSelected((FilterEntry) CollageBackgroundView.this.bottomAdapter.getItem(position), position);
                }
            }
        });

    }

    public void initTopList() {
        // Builds a new top adapter on every call, unlike initBottomList, which keeps an existing
        // one.
        this.topAdapter = new TopBgAdapter(this.context, 1);
        topAdapter.setItemLayout(60, 60, 0);
        this.topListView.setAdapter(this.topAdapter);
    }

    public void initBottomList() {
        // Repeat calls keep the existing bottom adapter; after release it is null again, so a
        // later call builds a new one.
        if (this.bottomAdapter == null) {
            this.bottomAdapter = new BottomBgAdapter(this.context, 0);
            bottomAdapter.setItemLayout(40, 40, 8);
            this.bottomListView.setAdapter(this.bottomAdapter);
        }
    }

    public void release() {
        if (this.bottomAdapter != null) {
            // The list lets go of the adapter before dispose is called on it.
            this.bottomListView.setAdapter(null);
            this.bottomAdapter.dispose();
        }
        // Nulling both fields gives a second release nothing to dispose and makes the item click
        // handlers return early.
        this.bottomAdapter = null;
        if (this.topAdapter != null) {
            this.topListView.setAdapter(null);
            this.topAdapter.dispose();
        }
        this.topAdapter = null;
    }
}
