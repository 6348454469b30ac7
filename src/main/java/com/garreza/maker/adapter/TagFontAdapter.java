/*
 * Shows a list of typefaces, one text sample each, colors the selected entry differently and
 * reports taps by position to a FontItemClickListener. The create and bind callbacks hand off to
 * createHolder and bindHolder, and setSelectedPosition stores the selection and rebinds every item
 * so the colors update.
 */
package com.garreza.maker.adapter;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.util.ArrayList;

public class TagFontAdapter extends RecyclerView.Adapter {

    private Context context;
    private FontItemClickListener clickListener;
    /**
     * -1 matches no position, so all items start with the unselected color.
     */
    private int selectedPosition = -1;
    private ArrayList<Typeface> typefaces;

    public interface FontItemClickListener {
        void onItemClick(int i);
    }

    static class FontViewHolder extends RecyclerView.ViewHolder {
        TextView fontText;

        FontViewHolder(View itemView) {
            super(itemView);
            this.fontText = (TextView) itemView.findViewById(R.id.tv_font);
        }
    }

    public TagFontAdapter(ArrayList<Typeface> typefaces, Context context) {
        this.typefaces = typefaces;
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    public FontViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // No parent is given to inflate, so the item root's layout_ attributes are not applied.
        return new FontViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_tag_font, null));
    }

    public void setClickListener(FontItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bindHolder(@NonNull FontViewHolder holder, int position) {
        // Only the typeface changes per item; the text itself is not set here.
        holder.fontText.setTypeface(this.typefaces.get(position));
        // Both colors are set on every bind because holders are reused; without the else branch a
        // reused holder could keep the selected color.
        if (position == this.selectedPosition) {
            holder.fontText.setTextColor(this.context.getResources().getColor(R.color.color_selected));
        } else {
            holder.fontText.setTextColor(this.context.getResources().getColor(R.color.rate_bg_color));
        }
        // The listener reports the position captured when this item was bound.
        holder.itemView.setOnClickListener(v -> notifyItemClick(position, v));
    }

    /**
     * Taps are dropped while no listener is set; the selection changes only through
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
        return this.typefaces == null ? 0 : this.typefaces.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((FontViewHolder) viewHolder, i);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
