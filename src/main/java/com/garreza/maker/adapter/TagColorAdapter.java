/*
 * Shows a list of colors as swatches, marks the selected one by switching between two perch views
 * and reports taps by position to a ColorItemClickListener. The RecyclerView callbacks hand off to
 * createHolder and bindHolder, and setSelectedPosition updates the selection and rebinds every
 * item.
 */
package com.garreza.maker.adapter;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import java.util.ArrayList;

public class TagColorAdapter extends RecyclerView.Adapter {

    /**
     * Entries are resource ids applied with setBackgroundResource, so each must name a resource
     * rather than hold an ARGB value.
     */
    private ArrayList<Integer> colors;
    private ColorItemClickListener clickListener;
    private Context context;
    /**
     * -1 matches no position, so every item starts with perchAltView shown.
     */
    private int selectedPosition = -1;

    public interface ColorItemClickListener {
        void onItemClick(int i);
    }

    static class ColorViewHolder extends RecyclerView.ViewHolder {
        View colorView;
        View perchAltView;
        View perchView;

        ColorViewHolder(View itemView) {
            super(itemView);
            this.perchView = itemView.findViewById(R.id.view_perch);
            this.perchAltView = itemView.findViewById(R.id.view_perch_);
            this.colorView = itemView.findViewById(R.id.view_color);
        }
    }

    public TagColorAdapter(ArrayList<Integer> colors, Context context) {
        this.colors = colors;
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinding everything moves the mark: changing the selection from 2 to 5 turns item 2
        // back to perchAltView and item 5 to perchView.
        notifyDataSetChanged();
    }

    @NonNull
    public ColorViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's layout_ attributes are not applied.
        return new ColorViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_tag_color, null));
    }

    public void setClickListener(ColorItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bindHolder(@NonNull ColorViewHolder holder, int position) {
        holder.colorView.setBackgroundResource(this.colors.get(position).intValue());
        holder.itemView.setOnClickListener(v -> notifyItemClick(position, v));
        // Exactly one of the two perch views is shown: perchView for the selected item,
        // perchAltView for every other. The hidden one is GONE, so it takes no space.
        if (this.selectedPosition == position) {
            holder.perchView.setVisibility(View.VISIBLE);
            holder.perchAltView.setVisibility(View.GONE);
            // The early return keeps the unselected branch below from undoing these settings.
            return;
        }
        holder.perchView.setVisibility(View.GONE);
        holder.perchAltView.setVisibility(View.VISIBLE);
    }

    /**
     * Taps are dropped while no listener is set, and the adapter never changes the selection
     * itself, so the marker moves only when setSelectedPosition is called.
     */
    private void notifyItemClick(int pos, View view) {
        if (this.clickListener != null) {
            this.clickListener.onItemClick(pos);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items.
        return this.colors == null ? 0 : this.colors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((ColorViewHolder) viewHolder, i);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
