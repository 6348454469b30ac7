/*
 * Shows a row of background choices taken directly from a list of Bitmap objects, placing each
 * into a BestLightImageView. The row at selectedPosition shows a marker, and none is marked at
 * first. Holders are tracked so that recycleHolders can reset them. A reset recycles the bitmap on
 * screen, which is the same object held in items, so the caller's list and this adapter share
 * ownership of those bitmaps. Taps are forwarded by position to an optional listener.
 */
package com.garreza.maker.adapter;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.maker.library.imagezoom.BestLightImageView;
import com.garreza.maker.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class NewBackgroundAdapter extends RecyclerView.Adapter<NewBackgroundAdapter.NewBackgroundViewHolder> {

    public interface NewBackgroundItemListener {
        void onItemSelected(int position);
    }

    private Context context;
    private NewBackgroundItemListener listener;
    /**
     * The bitmaps here are the objects that bindItem shows and that reset recycles, so recycling a
     * holder also ends the use of the matching list entry.
     */
    private ArrayList<Bitmap> items;
    private List<NewBackgroundViewHolder> holders = new ArrayList<>();
    /**
     * -1 matches no position, so nothing is marked until setSelectedPosition is called.
     */
    private int selectedPosition = -1;


    public NewBackgroundAdapter(Context context, ArrayList<Bitmap> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Resets every tracked holder, which recycles the bitmaps they display (entries of items), and
     * then forgets the holders.
     */
    public void recycleHolders() {
        for(int i = 0; i < holders.size(); i++) {
            holders.get(i).reset();
        }
        holders.clear();
    }

    @Override
    public NewBackgroundViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        NewBackgroundViewHolder holder = new NewBackgroundViewHolder(LayoutInflater.from(context).inflate(R.layout.new_item_effect, null));
        holders.add(holder);
        return holder;
    }

    public void setListener(NewBackgroundItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(NewBackgroundViewHolder backgroundViewHolder, int i) {
        bindItem(backgroundViewHolder, i);
    }

    static class NewBackgroundViewHolder extends RecyclerView.ViewHolder {
        BestLightImageView image;
        TextView nameView;
        ImageView selectView;
        RoundImageView bitmapView;

        NewBackgroundViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.effect_main);
            selectView = itemView.findViewById(R.id.iv_select);
            nameView = itemView.findViewById(R.id.tv_name);
            bitmapView = itemView.findViewById(R.id.iv_bitmap);
        }

        /**
         * Takes the drawable before clearing the view, detaches its callback, and recycles its
         * bitmap unless it is already recycled. That check keeps a bitmap shared by two rows from
         * being recycled twice.
         */
        private void clearImage(ImageView imageView) {
            if (imageView != null) {
                Drawable drawable = imageView.getDrawable();
                imageView.setImageBitmap(null);

                if (drawable != null) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    bitmapDrawable.setCallback(null);
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }

        }

        public void reset() {
            clearImage(image);
        }
    }

    /**
     * No reset happens here, unlike the other adapters. Resetting would recycle the displayed
     * bitmap, and that bitmap is an entry of items that other binds may still need.
     */
    public void bindItem(NewBackgroundViewHolder holder, int position) {
        // If setting the bitmap runs out of memory, the error is caught and logged, so the marker
        // and the click listener are still applied.
        try {
            holder.image.setImageBitmap(items.get(position));
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }

        // Selection is compared by index, so the mark stays on that position even if the list
        // contents change.
        if (position == selectedPosition) {
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.INVISIBLE);
        }

        // The captured position is refreshed whenever setSelectedPosition rebinds the rows.
        holder.itemView.setOnClickListener(view -> {
            handleItemClick(position, view);
        });
    }

    private void handleItemClick(int position, View view) {
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so bindItem is never called for it.
        if (items != null)
            return items.size();
        return 0;
    }

}
