/*
 * Shows a row of borders from an array of FilterEntry objects, decoding each one synchronously
 * with loadBitmap into a BorderImageView and labelling it with getSubPath. The entry at
 * selectedPosition shows a marker, and it starts at 0, so the first border is marked before any
 * choice is made. Created holders are tracked so that recycleHolders can clear every image. Taps
 * go to the optional listener by position, and the listener must call setSelectedPosition to move
 * the marker.
 */
package com.garreza.maker.adapter;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.maker.view.image.BorderImageView;
import com.selvarel.bitslice.FilterEntry;

import java.util.ArrayList;
import java.util.List;

public class BorderAdapter extends RecyclerView.Adapter<BorderAdapter.BorderViewHolder> {

    public interface BorderItemListener {
        void onItemClick(int position);
    }

    private Context context;
    private BorderItemListener listener;
    private FilterEntry[] items;
    private List<BorderViewHolder> holders = new ArrayList<>();
    /**
     * Starting at 0 marks the first border by default, unlike the -1 used by the effect and
     * background lists.
     */
    private int selectedPosition = 0;

    public BorderAdapter(Context context, FilterEntry[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Rebinds all rows, so every row is decoded again through loadBitmap.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Clears the image of every holder created so far and then drops the references.
     */
    public void recycleHolders() {
        for(int i = 0; i < holders.size(); i++) {
            holders.get(i).reset();
        }
        holders.clear();
    }

    @Override
    public BorderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        BorderViewHolder holder = new BorderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_frame, null));
        holders.add(holder);
        return holder;
    }

    public void setListener(BorderItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BorderViewHolder backgroundViewHolder, int i) {
        bindItem(backgroundViewHolder, i);
    }

    static class BorderViewHolder extends RecyclerView.ViewHolder {
        BorderImageView image;
        TextView nameView;
        View selectView;

        BorderViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.border_main);
            selectView = itemView.findViewById(R.id.iv_select);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        /**
         * Detaches the drawable's callback and empties the view, but does not recycle the bitmap
         * itself. The view must hold a BitmapDrawable when it is non-null, because the drawable is
         * cast to that type.
         */
        private void clearImage(ImageView imageView) {
            if (imageView != null) {
                Drawable drawable = imageView.getDrawable();
                imageView.setImageBitmap(null);

                if (drawable != null) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    bitmapDrawable.setCallback(null);
                }
            }
        }

        public void reset() {
            clearImage(image);
        }
    }

    public void bindItem(BorderViewHolder holder, int position) {
        // With a null array getItemCount returns 0, so this branch only protects direct calls. The
        // click listener is still attached in that case.
        if (items != null) {
            // Clears the previous border before the new bitmap is set, so a reused holder never
            // keeps two bitmaps referenced.
            holder.reset();
            FilterEntry entry = items[position];

            // The decode runs inside the bind call, on the thread RecyclerView binds on, so it
            // happens for every row as it scrolls into view.
            holder.image.setImageBitmap(entry.loadBitmap());
            holder.nameView.setText(entry.getSubPath());

            // Selection is matched by array index, so the marker follows the index and not a
            // particular entry.
            if (position == selectedPosition) {
                holder.selectView.setVisibility(View.VISIBLE);
            } else {
                holder.selectView.setVisibility(View.INVISIBLE);
            }

        }

        holder.itemView.setOnClickListener(view -> {
            handleItemClick(position, view);
        });
    }

    private void handleItemClick(int position, View view) {
        // A tap with no listener set is ignored.
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.length;
        return 0;
    }


}
