/*
 * Shows a row of filter previews and marks the one whose name equals selectedKey, instead of
 * matching a position. The mark therefore stays with the entry of that name wherever it sits in
 * the list. Each bind decodes the preview with loadBitmap into a BorderImageView. Created holders
 * are kept for recycleHolders. Taps report the position, and the listener must call setSelectedKey
 * with the entry's name to move the mark.
 */
package com.garreza.maker.adapter;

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

import com.garreza.maker.view.image.BorderImageView;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.FilterLikeEntry;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    public interface FilterItemListener {
        void onItemClick(int position);
    }

    private Context context;
    private FilterItemListener listener;
    private ArrayList<FilterLikeEntry> items;
    private List<FilterViewHolder> holders = new ArrayList<>();
    /**
     * Holds the name of the selected entry. Every entry whose name equals it is marked, so
     * duplicate names are all marked.
     */
    private String selectedKey = "";


    public FilterAdapter(Context context, ArrayList<FilterLikeEntry> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Rebinds all rows so the mark is redrawn against the new key. Passing null marks nothing,
     * because equals(null) is false.
     */
    public void setSelectedKey(String key) {
        this.selectedKey = key;
        notifyDataSetChanged();
    }

    /**
     * Calls reset on every holder created so far and then drops the references.
     */
    public void recycleHolders() {
        for(int i = 0; i < holders.size(); i++) {
            holders.get(i).reset();
        }
        holders.clear();
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each new holder is recorded so that recycleHolders can reach it later.
        FilterViewHolder holder = new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter, null));
        holders.add(holder);
        return holder;
    }

    public void setListener(FilterItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder backgroundViewHolder, int i) {
        bindItem(backgroundViewHolder, i);
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {
        BorderImageView image;
        TextView nameView;
        ImageView selectView;

        FilterViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.filter_main);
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

    public void bindItem(@NonNull FilterViewHolder holder, int position) {
        if (items != null) {
            holder.reset();
            // The list holds FilterLikeEntry objects, which are assigned to FilterEntry here, so
            // the code relies only on the FilterEntry methods.
            FilterEntry entry = items.get(position);
            // The context is set before loadBitmap and getName are called on the entry.
            entry.setContext(context);

            // loadBitmap is called once as a null check and again to get the bitmap that is shown.
            // A null result leaves the image view with whatever it showed before. Any exception is
            // caught, so the selection mark and the click handler are still applied.
            try {
                if (entry.loadBitmap() != null) {
                    holder.image.setImageBitmap(entry.loadBitmap());
                }
            } catch (Exception e) {

            }

            // Compares the entry's name against the key, so getName must not return null or this
            // line throws.
            if (entry.getName().equals(selectedKey)) {
                holder.selectView.setVisibility(View.VISIBLE);
            } else {
                holder.selectView.setVisibility(View.INVISIBLE);
            }

        }

        // The click reports the position that was bound, not the name. The listener has to map the
        // position back to an entry to get the key.
        holder.itemView.setOnClickListener(view -> {
            handleItemClick(position, view);
        });
    }

    private void handleItemClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (items != null)
            return items.size();
        return 0;
    }


}
