/*
 * Shows a row of effect previews from FilterLikeEntry objects. Each bind decodes the entry with
 * loadBitmap into the rounded bitmapView and labels it with getSubPath. The row at
 * selectedPosition shows a marker, and none is marked at first because the value starts at -1.
 * Holders are tracked so that recycleHolders can reset all of them. A reset recycles the bitmap in
 * each holder's image view, but not the one in bitmapView. Taps are forwarded by position, and the
 * listener moves the marker through setSelectedPosition.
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
import com.selvarel.bitslice.FilterLikeEntry;

import java.util.ArrayList;
import java.util.List;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {

    public interface EffectItemListener {
        void onItemSelected(int position);
    }

    private Context context;
    private EffectItemListener listener;
    private ArrayList<FilterLikeEntry> items;
    private List<EffectViewHolder> holders = new ArrayList<>();
    /**
     * -1 matches no position, so no effect is marked initially.
     */
    private int selectedPosition = -1;


    public EffectAdapter(Context context, ArrayList<FilterLikeEntry> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Resets every holder created so far and forgets them. This recycles the bitmaps shown in
     * their image views.
     */
    public void recycleHolders() {
        for(int i = 0; i < holders.size(); i++) {
            holders.get(i).reset();
        }
        holders.clear();
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        EffectViewHolder holder = new EffectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_effect, null));
        holders.add(holder);
        return holder;
    }

    public void setListener(EffectItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(EffectViewHolder backgroundViewHolder, int i) {
        bindItem(backgroundViewHolder, i);
    }

    static class EffectViewHolder extends RecyclerView.ViewHolder {
        BestLightImageView image;
        TextView nameView;
        ImageView selectView;
        RoundImageView bitmapView;

        EffectViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.effect_main);
            selectView = itemView.findViewById(R.id.iv_select);
            nameView = itemView.findViewById(R.id.tv_name);
            bitmapView = itemView.findViewById(R.id.iv_bitmap);
        }

        /**
         * Reads the drawable before removing it, detaches its callback, and then recycles its
         * bitmap. The isRecycled check stops a second call on the same bitmap from recycling it
         * twice. A non-null drawable has to be a BitmapDrawable, because of the cast.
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

        /**
         * Clears only the image field. bitmapView keeps its bitmap until the next bind replaces
         * it.
         */
        public void reset() {
            clearImage(image);
        }
    }

    public void bindItem(EffectViewHolder holder, int position) {
        if (items != null) {
            // Resetting before loading recycles whatever the reused holder's image view was
            // showing.
            holder.reset();
            FilterLikeEntry entry = items.get(position);
            // The context is set on the entry before loadBitmap is called on it.
            entry.setContext(context);
            // If decoding runs out of memory, the error is caught and logged, so the name, the
            // marker and the click listener are still applied to the row.
            try {
                holder.bitmapView.setImageBitmap(entry.loadBitmap());
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
            holder.nameView.setText(entry.getSubPath());

            // Selection is matched by index, so the marked row follows the position and not the
            // entry.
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
        // With no listener set, taps do nothing.
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so bindItem is never reached.
        if (items != null)
            return items.size();
        return 0;
    }


}
