/*
 * Shows a list of bitmaps in a RecyclerView, one per item, marks at most one item as selected and
 * reports taps by position to an EffectClickListener. onCreateViewHolder and onBindViewHolder hand
 * off to createHolder and bindHolder, which inflate, record and fill each holder. Every holder
 * created is kept in holders so recycleAll can later release the bitmaps they display, and
 * setSelectedPosition moves the mark by rebinding every item.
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

public class NewEffectAdapter extends RecyclerView.Adapter {

    private ArrayList<Bitmap> bitmaps;
    private Context context;
    /**
     * Every holder ever created, in creation order; RecyclerView reuses holders, but they stay
     * here until recycleAll clears the list.
     */
    private List<EffectViewHolder> holders = new ArrayList<>();
    /**
     * -1 matches no position, so no item shows the marker until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private EffectClickListener clickListener;

    public interface EffectClickListener {
        void onEffectSelected(int i);
    }

    static class EffectViewHolder extends RecyclerView.ViewHolder {
        BestLightImageView effectImage;
        RoundImageView bitmapImage;
        TextView nameText;
        ImageView selectImage;

        EffectViewHolder(View itemView) {
            super(itemView);
            this.effectImage = (BestLightImageView) itemView.findViewById(R.id.effect_main);
            this.selectImage = (ImageView) itemView.findViewById(R.id.iv_select);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
            this.bitmapImage = (RoundImageView) itemView.findViewById(R.id.iv_bitmap);
        }

        // Clears the view and recycles the bitmap it was showing.
        private void recycleImage(ImageView img) {
            if (img != null) {
                Drawable drawable = img.getDrawable();
                // The view is emptied before its bitmap is recycled, so it is never left holding a
                // recycled bitmap.
                img.setImageBitmap(null);
                if (drawable != null) {
                    // Assumes the drawable is a BitmapDrawable; any other drawable type throws
                    // ClassCastException here.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    bitmapDrawable.setCallback(null);
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    // A bitmap shown by two holders is recycled only by the first holder to reach
                    // this check.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }

        public void recycle() {
            // Only the effect image is released; bitmapImage, which bindHolder does not set, is
            // left alone.
            recycleImage(this.effectImage);
        }
    }

    public NewEffectAdapter(Context context, ArrayList<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The bitmaps released are the same objects held in bitmaps, because bindHolder passes them
     * straight to the view, so call this only once the list is no longer displayed.
     */
    public void recycleAll() {
        int j = 0;
        while (j < this.holders.size()) {
            this.holders.get(j).recycle();
            j++;
        }
        // Clearing keeps a later recycleAll from visiting the same holders again.
        this.holders.clear();
    }

    public EffectViewHolder createHolder(ViewGroup parent, int viewType) {
        // No parent is given to inflate, so the layout_ attributes on the item root are not
        // applied.
        EffectViewHolder holder = new EffectViewHolder(LayoutInflater.from(this.context).inflate(R.layout.new_item_effect, null));
        this.holders.add(holder);
        return holder;
    }

    public void setClickListener(EffectClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bindHolder(EffectViewHolder holder, int position) {
        // Throws IndexOutOfBoundsException if position is not below bitmaps.size(); RecyclerView
        // only binds positions under getItemCount.
        Bitmap bitmap = this.bitmaps.get(position);
        try {
            holder.effectImage.setImageBitmap(bitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Both branches are needed because holders are reused. INVISIBLE keeps the marker's space
        // so items do not shift.
        if (position == this.selectedPosition) {
            holder.selectImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectImage.setVisibility(View.INVISIBLE);
        }
        // The lambda captures the position at bind time; each rebind, including those from
        // setSelectedPosition, replaces it.
        holder.itemView.setOnClickListener(v -> notifyItemClick(position, v));
    }

    private void notifyItemClick(int pos, View v) {
        if (this.clickListener != null) {
            this.clickListener.onEffectSelected(pos);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so bindHolder is never reached with it.
        return this.bitmaps != null ? this.bitmaps.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((EffectViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
