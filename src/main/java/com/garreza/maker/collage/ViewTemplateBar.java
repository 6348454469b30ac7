/*
 * Shows a horizontal strip of collage templates, a shadow toggle and close/confirm buttons, and
 * passes the user's choices to two listeners. setManager copies the repository's items into a
 * fresh SelectImageAdapter, and taps on the strip report the repository and position to
 * TemplateChangeListener. ivShadow's selected state is shared: the shadow button flips it, and a
 * template tap clears it. Listeners are read at click time, so they can be set before or after
 * setManager, but release must be the last call.
 */
package com.garreza.maker.collage;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.garreza.maker.resource.widget.WBHorizontalListView;
import com.selvarel.bitslice.SelectImageAdapter;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.TemplateRepository;

public class ViewTemplateBar
        extends FrameLayout
        implements AdapterView.OnItemClickListener {
    
    String TAG = "CollageTemplateBarView";

    private WBHorizontalListView templateList;
    View llShadow;
    private View ivShadow;
    View topBar;
    View bottomBar;
    View footerView;
    View headerView;
    View hintView;
    View dimView;
    private TemplateRepository manager;
    SelectImageAdapter adapter;
    public ShadowClickListener shadowClickListener;
    public TemplateChangeListener templateChangeListener;

    public ViewTemplateBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view, so the findViewById calls below look up children
        // inside this FrameLayout.
        inflater.inflate(R.layout.pc_collage_view_collage_template_pro, this, true);

        templateList = (WBHorizontalListView) findViewById(R.id.templateList);
        ivShadow = findViewById(R.id.iv_shadow);
        FrameLayout ivTrue = (FrameLayout) findViewById(R.id.iv_true);
        FrameLayout ivClose = (FrameLayout) findViewById(R.id.iv_close);
        llShadow = findViewById(R.id.ll_shadow);

        // Close passes false and confirm passes true to the same callback; with no listener set,
        // both taps do nothing.
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (templateChangeListener != null) {
                    templateChangeListener.onPanelToggled(false);
                }
            }
        });

        ivTrue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (templateChangeListener != null) {
                    templateChangeListener.onPanelToggled(true);
                }
            }
        });

        // The shadow row always reports tone type SHADOW_ITEM.
        bindShadowClick(llShadow, CommonBarView.SHADOW_ITEM);
    }

    public void setOnShadowClickedListener(ShadowClickListener listener) {
        shadowClickListener = listener;
    }

    /**
     * A null repository is ignored and the earlier list stays in place; any other value rebuilds
     * the list, even if it is the same repository.
     */
    public void setManager(TemplateRepository manager) {
        if (manager == null)
            return;

        this.manager = manager;

        buildAdapter();
    }

    private void buildAdapter() {
        // Items are copied by index 0 to count-1, so items added to or removed from the repository
        // later appear only after another setManager call.
        int count = this.manager.getCount();
        FilterEntry[] items = new FilterEntry[count];
        for (int i = 0; i < count; ++i) {
            items[i] = this.manager.getItem(i);
        }

        // The old adapter's bitmaps are recycled before it is dropped, so repeated setManager
        // calls don't leave images in memory.
        if (adapter != null) {
            adapter.recycleBitmaps();
        }
        adapter = null;

        adapter = new SelectImageAdapter(getContext(), items);
        adapter.setItemSize(60, 55, 55);

        templateList.setAdapter(adapter);
        templateList.setOnItemClickListener(this);
    }

    public void setOnTemplateChangedListener(TemplateChangeListener l) {
        this.templateChangeListener = l;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The highlight moves even with no listener, but the shadow toggle is cleared and the
        // choice reported only when a listener is set.
        adapter.selectAndRefresh(position);
        this.manager.getItem(position);
        if (templateChangeListener != null) {
            if (ivShadow.isSelected()){
                ivShadow.setSelected(false);
            }
            templateChangeListener.onTemplateSelected(this.manager, position);
        }
    }

    /**
     * After this, templateList is null, so setManager must not be called again because
     * buildAdapter would dereference it.
     */
    public void release() {
        if (manager != null)
            manager = null;

        if (templateList != null) {
            templateList.setAdapter(null);
            templateList = null;
        }

        if (adapter != null)
            adapter.recycleBitmaps();
        adapter = null;
        ivShadow.setSelected(false);
    }

    private void bindShadowClick(final View shadowBtn, final int toneType) {
        // Each tap flips ivShadow and then reports the fixed toneType; with no shadow listener,
        // the tap changes nothing.
        shadowBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shadowClickListener != null) {
                    if (ivShadow.isSelected()){
                       ivShadow.setSelected(false);
                    }else {
                        ivShadow.setSelected(true);
                    }
                    shadowClickListener.onShadowClicked(toneType);
                }
            }

            public void release() {
            }
        });
    }

    public interface ShadowClickListener {
        public void onShadowClicked(int toneType);
    }

    /**
     * onTemplateSelected gets the repository and position rather than the item, so the receiver
     * looks up the item itself.
     */
    public static abstract interface TemplateChangeListener {

        public abstract void onTemplateSelected(TemplateRepository manager, int position);

        public abstract void onPanelToggled(boolean save);
    }
}
