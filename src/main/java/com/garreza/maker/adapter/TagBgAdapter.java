/*
 * Shows a list of background resources, marks the selected one and reports taps by position to a
 * BgItemClickListener. The RecyclerView create and bind callbacks hand off to createHolder and
 * bindHolder, and setSelectedPosition stores the new selection and rebinds every item so the
 * marker moves.
 */
package com.garreza.maker.adapter;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;


import java.util.ArrayList;

public class TagBgAdapter extends RecyclerView.Adapter {

    /**
     * Each entry is a resource id passed to setBackgroundResource, not a color value.
     */
    private ArrayList<Integer> backgrounds;
    private BgItemClickListener clickListener;
    private Context context;
    /**
     * Starts at 0, so the first item is marked before any selection is made.
     */
    private int selectedPosition = 0;

    public interface BgItemClickListener {
        void onItemClick(int i);
    }

    static class BgViewHolder extends RecyclerView.ViewHolder {
        ImageView circleImage;
        ImageView selectImage;

        BgViewHolder(View itemView) {
            super(itemView);
            this.circleImage = (ImageView) itemView.findViewById(R.id.iv_circle);
            this.selectImage = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

    public TagBgAdapter(ArrayList<Integer> backgrounds, Context context) {
        this.backgrounds = backgrounds;
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    public BgViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // No parent is given to inflate, so the item root's layout_ attributes are not applied.
        return new BgViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_tag_bg, null));
    }

    public void setClickListener(BgItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bindHolder(@NonNull BgViewHolder holder, int position) {
        // intValue unboxes the id; a null entry throws NullPointerException here.
        holder.circleImage.setBackgroundResource(this.backgrounds.get(position).intValue());
        // The listener reports the position captured when this item was bound.
        holder.itemView.setOnClickListener(v -> notifyItemClick(position, v));
        // Both branches are needed because holders are reused. INVISIBLE hides the marker but keeps
        // its space.
        if (this.selectedPosition == position) {
            holder.selectImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Taps are dropped while no listener is set; the selection is not changed here, only through
     * setSelectedPosition.
     */
    private void notifyItemClick(int pos, View view) {
        if (this.clickListener != null) {
            this.clickListener.onItemClick(pos);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items.
        return this.backgrounds == null ? 0 : this.backgrounds.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((BgViewHolder) viewHolder, i);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
