/*
 * Shows a list of drawable resource ids as images and marks the chosen one through the ImageView's
 * selected state. A state-list drawable or background can therefore draw the highlight without a
 * separate marker view. The first item is selected until setSelectedPosition is called. Taps are
 * passed by position to an optional listener, which has to call setSelectedPosition to move the
 * highlight.
 */
package com.garreza.maker.adapter;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;


import java.util.ArrayList;

public class CutAdapter extends RecyclerView.Adapter<CutAdapter.CutViewHolder> {

    public interface CutItemListener {
        void onItemClick(int position);
    }

    private Context context;
    private CutItemListener listener;
    private ArrayList<Integer> items;
    /**
     * 0 makes the first item selected by default.
     */
    private int selectedPosition = 0;

    public CutAdapter(Context context, ArrayList<Integer> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        // Rebinds every row so that the previously selected image is turned off and the new one is
        // turned on.
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public CutViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CutViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cut, null));
    }

    public void setListener(CutItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(CutViewHolder backgroundViewHolder, int i) {
        bindItem(backgroundViewHolder, i);
    }

    static class CutViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        CutViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_cut);
        }

    }

    public void bindItem(CutViewHolder holder, int position) {
        // Each element is unboxed to an int resource id, so elements must be non-null ids of
        // drawables.
        holder.image.setImageResource(items.get(position).intValue());

        // Both branches set the state explicitly, because a reused holder may still carry the
        // selected state from an earlier position.
        if (position == selectedPosition) {
            holder.image.setSelected(true);
        } else {
            holder.image.setSelected(false);
        }

        holder.itemView.setOnClickListener(view -> {
            handleItemClick(position, view);
        });
    }

    private void handleItemClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (items != null && items.size() != 0) {
            return items.size();
        }
        return 0;
    }


}
