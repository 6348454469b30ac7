/*
 * Shows the names from the preview_beauty string array and marks one selected row with a
 * background shape. Tapping another row moves the selection, rebinds only the old and new rows,
 * and reports the new position and name to the listener. setSelectedPosition lets a caller move
 * the highlight without notifying the listener. The selection starts at row 0.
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
import android.widget.LinearLayout;
import android.widget.TextView;


import java.util.Arrays;
import java.util.List;

public class PreviewBeautyAdapter extends RecyclerView.Adapter<PreviewBeautyAdapter.BeautyViewHolder> {

    private final List<String> beautyNames;
    private Context context;
    private int selectedPosition = 0;
    private OnBeautySelectedListener listener;

    public PreviewBeautyAdapter(Context context) {
        this.context = context;
        // The list is built once from the resource array and is fixed-size, so its row count never
        // changes after construction.
        this.beautyNames = Arrays.asList(context.getResources().getStringArray(R.array.preview_beauty));
    }

    @NonNull
    @Override
    public BeautyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_preview_beauty, parent, false);
        return new BeautyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BeautyViewHolder holder, int position) {
        holder.nameText.setText(beautyNames.get(position));
        if (position == selectedPosition) {
            holder.panel.setBackgroundResource(R.drawable.shape_sel_filter);
        } else {
            // Resource 0 clears the background. Recycled holders may still carry the highlight
            // from an earlier row, so it must be cleared here.
            holder.panel.setBackgroundResource(0);
        }
        // The lambda captures the position at bind time, which stays valid because the list never
        // changes.
        holder.rootLayout.setOnClickListener(view -> onItemSelected(position, view));
    }

    private void onItemSelected(int position, View view) {
        // Tapping the row that is already selected does nothing and does not call the listener.
        if (selectedPosition == position) return;
        int previousPosition = selectedPosition;
        selectedPosition = position;
        // The non-null payload marks a partial change. Because only the two-argument bind is
        // overridden, RecyclerView's default still rebinds the whole row.
        notifyItemChanged(previousPosition, 0);
        notifyItemChanged(position, 0);
        if (listener != null) {
            listener.onBeautySelected(position, beautyNames.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return beautyNames == null ? 0 : beautyNames.size();
    }

    public void setOnBeautySelectedListener(OnBeautySelectedListener listener) {
        this.listener = listener;
    }

    class BeautyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLayout;
        FrameLayout panel;
        TextView nameText;

        BeautyViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.item_beauty_root);
            panel = itemView.findViewById(R.id.item_beauty_panel);
            nameText = itemView.findViewById(R.id.item_beauty_name);
        }
    }

    /**
     * There is no range or equality check and the listener is not called. For example, moving from
     * 0 to 2 rebinds rows 0 and 2, and passing the current position rebinds that row twice.
     */
    public void setSelectedPosition(int position) {
        int previousPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(previousPosition, 0);
        notifyItemChanged(selectedPosition, 0);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public interface OnBeautySelectedListener {
        void onBeautySelected(int position, String beautyName);
    }
}
