/*
 * Binds each FilterItem's name into a row whose panel gets the selection drawable when its
 * position equals selectedPosition. A tap goes through onItemClick, which moves the selection with
 * setSelectedPosition and then hands the item to the listener; setSelectedPosition alone moves it
 * silently. The filter list is kept by reference, so changes to it show on the next bind.
 */
package com.jalveren.cameralibrary.adapter;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvarel.bitslice.FilterItem;

import java.util.List;

/**
 * The camera's filter list, one name per row with the selected row framed. A tap selects the
 * row before it tells the listener.
 */
public class PreviewFilterAdapter extends RecyclerView.Adapter<PreviewFilterAdapter.FilterViewHolder> {

    private final Context context;
    private final List<FilterItem> filters;
    /**
     * Starts at 0, so the first row is framed before any tap.
     */
    private int selectedPosition = 0;
    private OnFilterSelectedListener listener;

    public interface OnFilterSelectedListener {
        void onFilterSelected(FilterItem filter);
    }

    public PreviewFilterAdapter(Context context, List<FilterItem> filters) {
        this.context = context;
        this.filters = filters;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_preview_filter, parent, false);
        return new FilterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        holder.nameText.setText(filters.get(position).name);
        // Resource 0 clears the background, needed because a recycled row may still carry the
        // frame from an earlier position.
        holder.panel.setBackgroundResource(position == selectedPosition ? R.drawable.shape_sel_filter : 0);
        // The position is read at click time, as rows may have moved since this bind; NO_POSITION
        // is dropped in onItemClick.
        holder.itemView.setOnClickListener(view -> onItemClick(holder.getAdapterPosition()));
    }

    private void onItemClick(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        setSelectedPosition(position);
        if (listener != null) {
            listener.onFilterSelected(filters.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return filters == null ? 0 : filters.size();
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Moves the frame to position without telling the listener.
     */
    public void setSelectedPosition(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        // Only the old and new rows are rebound, e.g. moving from 2 to 5 redraws rows 2 and 5; the
        // same position is notified twice.
        notifyItemChanged(previous);
        notifyItemChanged(position);
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {

        final FrameLayout panel;
        final TextView nameText;

        FilterViewHolder(View itemView) {
            super(itemView);
            panel = itemView.findViewById(R.id.item_filter_panel);
            nameText = itemView.findViewById(R.id.item_filter_name);
        }
    }
}
