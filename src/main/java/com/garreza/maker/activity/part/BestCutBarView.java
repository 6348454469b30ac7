/*
 * Shows a horizontal strip of aspect-ratio options with cancel and OK buttons, and reports the
 * user's choices to one CutChangedListener. The constructor inflates the layout, fills cutRatios
 * with drawable ids and hands them to a CutAdapter. A tap on an item returns through
 * onCutSelected, which marks the item selected in the adapter and then forwards its index. Cancel
 * and OK both go through onCutConfirmed, with false and true. Each callback checks the listener
 * for null, so events that happen before setOnCutChangedListener are dropped.
 */
package com.garreza.maker.activity.part;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.maker.adapter.CutAdapter;
import com.garreza.maker.utils.RecyclerItemDecoration;

import java.util.ArrayList;

/**
 * Custom view widget for interactive square cut control.
 */
public class BestCutBarView extends LinearLayout {

    /**
     * Public, so it can be assigned directly as well as through setOnCutChangedListener; it stays
     * null until one of them runs.
     */
    public CutChangedListener cutListener;

    /**
     * Listener interface for cut events.
     */
    public interface CutChangedListener {
        /**
         * aspectIndex is the position in cutRatios, so 0 is xml_cut_free and 11 is xml_cut_16_9,
         * following the order in which initView adds them.
         */
        void onCutChanged(int aspectIndex);
        /**
         * Receives true from the OK button and false from the cancel button.
         */
        void onCutConfirmed(boolean confirmed);
    }

    Context context;
    private CutAdapter cutAdapter;
    /**
     * The order of ids here fixes the index that is reported to onCutChanged.
     */
    private ArrayList<Integer> cutRatios = new ArrayList<>();

    /**
     * Constructor for the widget view.
     */
    public BestCutBarView(Context context) {
        super(context);
        // Stored before initView runs, because initView passes this context to the layout manager
        // and to the adapter.
        this.context = context;
        initView();
    }

    /**
     * Initialize cut control components.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated children its own, so the findViewById calls
        // below can locate them.
        inflater.inflate(R.layout.view_square_cut, this, true);
        
        findViewById(R.id.ll_tool_cancel).setOnClickListener(BestCutBarView.this::onCancelClick);
        findViewById(R.id.ll_tool_ok).setOnClickListener(BestCutBarView.this::onOkClick);
        
        TextView titleText = (TextView) findViewById(R.id.tv_tool_title);
        titleText.setText(getResources().getText(R.string.square_cut));

        // Cleared first so the list holds exactly these twelve entries, in this order.
        cutRatios.clear();
        cutRatios.add(R.drawable.xml_cut_free);
        cutRatios.add(R.drawable.xml_cut_1_1);
        cutRatios.add(R.drawable.xml_cut_1_2);
        cutRatios.add(R.drawable.xml_cut_2_1);
        cutRatios.add(R.drawable.xml_cut_2_3);
        cutRatios.add(R.drawable.xml_cut_3_2);
        cutRatios.add(R.drawable.xml_cut_3_4);
        cutRatios.add(R.drawable.xml_cut_4_3);
        cutRatios.add(R.drawable.xml_cut_4_5);
        cutRatios.add(R.drawable.xml_cut_5_4);
        cutRatios.add(R.drawable.xml_cut_9_16);
        cutRatios.add(R.drawable.xml_cut_16_9);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rlv_cut);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerItemDecoration(10, 10, 0, 0));
        cutAdapter = new CutAdapter(context, cutRatios);
        recyclerView.setAdapter(cutAdapter);
        
        // The adapter reports the tapped position, which is handled by onCutSelected.
        cutAdapter.setListener(position -> BestCutBarView.this.onCutSelected(position));
    }

    /**
     * Handles cancel click.
     */
    private void onCancelClick(View v) {
        if (cutListener != null) {
            cutListener.onCutConfirmed(false);
        }
    }

    /**
     * Handles confirm click.
     */
    private void onOkClick(View v) {
        if (cutListener != null) {
            cutListener.onCutConfirmed(true);
        }
    }

    /**
     * Handles cut aspect selection.
     */
    private void onCutSelected(int position) {
        // The adapter's highlight is updated even when no listener is set.
        this.cutAdapter.setSelectedPosition(position);
        if (this.cutListener != null) {
            this.cutListener.onCutChanged(position);
        }
    }

    /**
     * Sets the listener for cut events.
     */
    public void setOnCutChangedListener(CutChangedListener listener) {
        this.cutListener = listener;
    }
}
