/*
 * Shows a list of bitmaps as tappable sticker rows in a RecyclerView. The row at selectedPosition
 * gets a light grey background and every other row a white one. Each holder built by
 * onCreateViewHolder is also kept in a list, so releaseHolders can call recycle on all of them
 * later. Taps are passed to an optional OnItemClickListener as the position the row was bound
 * with.
 */
package com.garreza.maker.sticker;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;


import java.util.ArrayList;
import java.util.List;

public class BestStikcerRecyAdapter extends RecyclerView.Adapter<BestStikcerRecyAdapter.StickerViewHolder> {

    private OnItemClickListener listener;
    private Context context;
    private ArrayList<Bitmap> bitmaps;
    /**
     * Starts at 0, so the first row is highlighted until a selection is set.
     */
    private int selectedPosition;
    private List<StickerViewHolder> holders = new ArrayList<>();

    public BestStikcerRecyAdapter(Context context, ArrayList<Bitmap> dataSource) {
        this.context = context;
        this.bitmaps = dataSource;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Both this and selectPosition store the index and rebind every row, so the previously
     * selected row is repainted white; no range check is made.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Calls recycle on each tracked holder, then forgets them all; holders created afterwards are
     * tracked again.
     */
    public void releaseHolders() {
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).recycle();
        }
        holders.clear();
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the RecyclerView does not supply layout params for
        // the item layout's root.
        StickerViewHolder holder = new StickerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker_new, null));
        holders.add(holder);
        holder.recycle();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, final int position) {
        if (bitmaps != null) {
            holder.recycle();
            Bitmap bitmap = bitmaps.get(position);
            holder.imageView.setImageBitmap(bitmap);
            // Stops the RecyclerView from reusing this holder for another position, so each row
            // keeps its own holder.
            holder.setIsRecyclable(false);
        }
        // Both colours are set explicitly; moving the selection from 2 to 5, for example, rebinds
        // row 2 white and row 5 grey.
        if (position == selectedPosition) {
            holder.rootLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
        } else {
            holder.rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        holder.itemView.setOnClickListener(v -> dispatchItemClick(position, v));
    }

    /**
     * Clicks that arrive before setListener has been called are dropped.
     */
    private void dispatchItemClick(int position, View v) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    public void selectPosition(int selectPosition) {
        this.selectedPosition = selectPosition;
        notifyDataSetChanged();
    }

    static class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public RelativeLayout rootLayout;

        StickerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.view_main);
            rootLayout = itemView.findViewById(R.id.rl);
        }

        public void recycle() {
        }

        /**
         * Detaches the image first so the view stops drawing the bitmap, then recycles the bitmap
         * unless it is already recycled; the drawable must be a BitmapDrawable or the cast throws.
         */
        private void recycleImage(ImageView imageView) {
            if (imageView != null) {
                Drawable drawable = imageView.getDrawable();
                imageView.setImageBitmap(null);
                if (drawable != null) {
                    ((BitmapDrawable) drawable).setCallback(null);
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }
}
