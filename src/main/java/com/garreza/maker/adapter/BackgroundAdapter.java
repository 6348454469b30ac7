/*
 * Shows a row of background thumbnails from a list of FilterEntry objects and reports taps by
 * position. Each bind loads the entry's image through Glide with a rounded-corner transform, then
 * marks the row whose position equals selectedPosition. Every holder it creates is kept in holders
 * so that recycleHolders can reset all of them at once. The adapter does not move the mark when a
 * row is tapped: the listener has to call setSelectedPosition, which rebinds every row.
 */
package com.garreza.maker.adapter;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

    public interface BackgroundItemListener {
        void onItemSelected(int position);
    }

    private Context context;
    private BackgroundItemListener listener;
    private ArrayList<FilterEntry> items;
    private List<BackgroundViewHolder> holders = new ArrayList<>();
    /**
     * Positions run from 0 to size-1, so the starting value of -1 leaves every row unmarked until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;


    public BackgroundAdapter(Context context, ArrayList<FilterEntry> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * notifyDataSetChanged rebinds every row, so both the old and the new selected rows update. A
     * value outside 0..size-1 marks no row.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Resets each holder created so far and then forgets them. Holders that onCreateViewHolder
     * creates later are tracked again from an empty list.
     */
    public void recycleHolders() {
        for(int i = 0; i < holders.size(); i++) {
            holders.get(i).reset();
        }
        holders.clear();
    }

    @NonNull
    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Recording the holder here is what lets recycleHolders reach holders that RecyclerView
        // keeps off screen or in its pool.
        BackgroundViewHolder holder = new BackgroundViewHolder(LayoutInflater.from(context).inflate(R.layout.item_background, null));
        holders.add(holder);
        return holder;
    }

    public void setListener(BackgroundItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BackgroundViewHolder backgroundViewHolder, int i) {
        bindItem(backgroundViewHolder, i);
    }

    static class BackgroundViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView nameView;
        ImageView selectView;

        BackgroundViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.view_main);
            selectView = itemView.findViewById(R.id.iv_select);
            nameView = itemView.findViewById(R.id.tv_name);
        }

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
        }
    }

    public void bindItem(@NonNull BackgroundViewHolder holder, int position) {
        // A new option set is built on every bind. Every thumbnail gets the same
        // RoundedCornersTransformation with the argument 10.
        RequestOptions options = RequestOptions.bitmapTransform(
                new RoundedCornersTransformation(context, 10));
        holder.reset();

        // Indexes the list directly, so position must be within items. getItemCount keeps
        // RecyclerView's calls in range.
        FilterEntry entry = items.get(position);
        entry.setContext(context);

        if (entry.getResourceType() == FilterEntry.ResourceType.ASSERT) {
            String path = "file:///android_asset/" + entry.getPath();
            // If starting the load throws, the exception is caught, so the selection mark and the
            // click listener below are still applied to this row.
            try {
                Glide.with(context)
                        .asDrawable()
                        .load(path)
                        .apply(options)
                        .into(holder.thumbnail);
            } catch (Exception e) {

            }
        } else {
            try {
                Glide.with(context)
                        .asDrawable()
                        .load(entry.getPath())
                        .apply(options)
                        .into(holder.thumbnail);
            } catch (Exception e) {

            }
        }

        // INVISIBLE rather than GONE keeps the marker's space in the layout, so a row is the same
        // size whether or not it is selected.
        if (position == selectedPosition) {
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.INVISIBLE);
        }

        // The lambda captures the position this holder was bound with. Because setSelectedPosition
        // rebinds every row, these captured positions are refreshed on each selection change.
        holder.itemView.setOnClickListener(view -> {
            handleItemClick(position, view);
        });
    }

    private void handleItemClick(int position, View view) {
        // Taps are ignored until setListener has supplied a listener.
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never calls bindItem in that case.
        if (items != null)
            return items.size();
        return 0;
    }


}
