/*
 * Lists title strings and marks the row at selectedIndex with a selection view, which starts on
 * the first title. In style mode 0 every title is white and only the marker shows the selection.
 * In any other mode the selected title is also drawn dark and the others grey. Changing the index
 * or the mode rebinds every row. A tap only reports its position to the listener, leaving the
 * caller to call setSelectedIndex.
 */
package com.jalveren.cameralibrary.adapter;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.util.ArrayList;

public class PreviewPoseTitleAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<String> titles;
    private int selectedIndex = 0;
    // 0 shows white titles; any other value uses dark/grey titles
    private int styleMode = 1;
    private OnTitleItemClickListener listener;

    public PreviewPoseTitleAdapter(Context context, ArrayList<String> titles) {
        this.context = context;
        this.titles = titles;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Any int is accepted. Only 0 is special, and every other value takes the dark/grey path in
     * onBindViewHolder.
     */
    public void setStyleMode(int mode) {
        this.styleMode = mode;
        notifyDataSetChanged();
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_preview_pose_title, null);
        return new TitleViewHolder(itemView);
    }

    public void setOnItemClickListener(OnTitleItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder titleHolder = (TitleViewHolder) holder;
        titleHolder.titleText.setText(titles.get(position));
        // In mode 0 the colour is the same for every row, so the marker's visibility is the only
        // sign of which row is selected.
        if (styleMode == 0) {
            titleHolder.titleText.setTextColor(Color.WHITE);
            if (selectedIndex == position) {
                titleHolder.selectionView.setVisibility(View.VISIBLE);
            } else {
                titleHolder.selectionView.setVisibility(View.INVISIBLE);
            }
        } else {
            // Both text colour and marker are set on every bind, so recycled holders never keep
            // the previous row's look.
            if (selectedIndex == position) {
                titleHolder.selectionView.setVisibility(View.VISIBLE);
                titleHolder.titleText.setTextColor(Color.parseColor("#0D0E15"));
            } else {
                titleHolder.selectionView.setVisibility(View.INVISIBLE);
                titleHolder.titleText.setTextColor(Color.parseColor("#768196"));
            }
        }
        // The click reports the position only; selectedIndex changes only through
        // setSelectedIndex.
        titleHolder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so titles is never read in onBindViewHolder in
        // that case.
        return titles != null && titles.size() != 0 ? titles.size() : 0;
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private View selectionView;

        TitleViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.item_pose_title);
            selectionView = view.findViewById(R.id.view_sel);
        }
    }

    public interface OnTitleItemClickListener {
        void onItemClick(int position);
    }
}
