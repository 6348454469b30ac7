/*
 * Feeds a ListView with one row per bucket, where each bucket is a list of media items and the
 * row's id, title and count come from that list. Call setData before the list asks for rows,
 * because getCount reads buckets directly. Rows are reused through view holders stored as the row
 * view's tag. Missing thumbnails are requested from the AlbumIndex loader and applied later in a
 * callback, either found by tag in the list view or through the captured holder. clearBitmaps
 * recycles every bitmap held by the holders and the cache, and the lifecycle callbacks do nothing.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garreza.maker.service.ImageMediaItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BucketListAdapter extends BaseAdapter implements LifecycleListener {
    static final String TAG = "BucketListAdapter";
    private Context context;
    private LayoutInflater inflater;
    private List<List<ImageMediaItem>> buckets;
    private AlbumIndex loader;
    private ListView listView;

    /**
     * Thumbnails by bucket id, filled only when a list view is set and checked in getView before
     * asking the loader.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Every holder ever created, so that clearBitmaps can reach the bitmaps owned by rows that are
     * no longer on screen.
     */
    private List<BucketViewHolder> holders = new ArrayList<>();

    public BucketListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Once set, thumbnail callbacks find the row image by its tag in this list and cache the
     * result, instead of using the captured holder.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setData(AlbumIndex loader, List<List<ImageMediaItem>> buckets) {
        this.loader = loader;
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a null or empty bucket list; otherwise the index must be in range.
        return buckets != null && buckets.size() != 0 ? buckets.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // A null bucket id maps to 0; any other id must be numeric, for example "42" gives 42, or
        // parseLong throws NumberFormatException.
        if (buckets.get(i).get(0).getBucketId() == null) {
            return 0;
        }

        return Long.parseLong(buckets.get(i).get(0).getBucketId());
    }

    public String getBucketName(int position) {
        String bucketName = buckets.get(position).get(0).getBucketName();

        // Falls back to the second item's name when the first has none; a single-item bucket with
        // no name returns null.
        if (bucketName == null && buckets.get(position).size() > 1) {
            bucketName = buckets.get(position).get(1).getBucketName();
        }

        return bucketName;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        BucketViewHolder holder;
        View result = view;

        // A new row inflates the layout, keeps its child views in a holder tagged on the row, and
        // records the holder for clearBitmaps.
        if (result == null) {
            holder = new BucketViewHolder();
            final View convertView = inflater.inflate(R.layout.view_list_bucket, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.info = (TextView) convertView.findViewById(R.id.info);
            convertView.setTag(holder);
            holders.add(holder);
            result = convertView;
        } else
            holder = (BucketViewHolder) result.getTag();

        final String id = buckets.get(i).get(0).getBucketId();
        final String title = buckets.get(i).get(0).getBucketName();

        // The callback matches this tag, so for id "7" the image is tagged "PhotoSelector7" and a
        // reused row only shows its current bucket's thumbnail.
        holder.image.setTag("PhotoSelector" + id);
        holder.title.setText(title);
        holder.info.setText("(" + String.valueOf(buckets.get(i).size()) + ")");

        if (bitmapCache.containsKey(id)) {
            holder.image.setImageBitmap(null);
            holder.image.setImageBitmap(bitmapCache.get(id));
        } else {
            // Cleared first so that a reused row does not keep showing the previous bucket's image
            // while the load is pending.
            holder.image.setImageBitmap(null);
            final BucketViewHolder capturedHolder = holder;

            loader.getThumbnail(context, id, new AlbumIndex.ThumbnailCallback() {
                @Override
                public void onThumbnail(Bitmap bitmap, ImageMediaItem item) {
                    if (listView != null) {
                        // the row may have been reused meanwhile, so find the image by its tag
                        ImageView biv = (ImageView) listView.findViewWithTag("PhotoSelector" + item.getBucketId());

                        // A thumbnail is shown and cached only if it is live and its row is still
                        // attached to the list.
                        if (bitmap != null && !bitmap.isRecycled() && biv != null) {
                            biv.setImageBitmap(bitmap);
                            bitmapCache.put(item.getBucketId(), bitmap);
                        }
                    } else {
                        // Without a list view, the result is dropped if the holder has since been
                        // bound to another bucket.
                        if (!("PhotoSelector" + id).equals(capturedHolder.image.getTag())) {
                            return;
                        }
                        capturedHolder.image.setImageBitmap(null);
                        // The holder owns its bitmap in this path, so the old one is recycled
                        // before the new one replaces it.
                        if (capturedHolder.bitmap != null && !capturedHolder.bitmap.isRecycled()) {
                            capturedHolder.bitmap.recycle();
                        }

                        capturedHolder.bitmap = bitmap;
                        capturedHolder.image.setImageBitmap(capturedHolder.bitmap);
                        capturedHolder.image.setImageBitmap(bitmap);
                    }
                }
            });
        }

        return result;
    }

    public void clearBitmaps() {
        for (int i = 0; i < holders.size(); i++) {
            BucketViewHolder holder = holders.get(i);
            holder.image.setImageBitmap(null);

            if (holder.bitmap != null && !holder.bitmap.isRecycled()) {
                holder.bitmap.recycle();
            }

            holder.bitmap = null;
        }

        // Keys are gathered first and removed afterwards, so the map is not changed while its key
        // iterator is open; null or empty keys are skipped and their entries stay in the cache.
        List<String> bitmapIds = new ArrayList<>();

        Iterator<String> bitmapIterator = bitmapCache.keySet().iterator();

        while (bitmapIterator.hasNext()) {
            String key = bitmapIterator.next();
            if (key != null && key.length() != 0) {
                bitmapIds.add(key);
            }
        }

        for (int i = 0; i < bitmapIds.size(); i++) {
            Bitmap bitmap = bitmapCache.remove(bitmapIds.get(i));

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        bitmapIds.clear();
    }

    /**
     * The lifecycle hooks are empty and do not release bitmaps; clearBitmaps must be called
     * explicitly.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLowMemory() {

    }

    /**
     * Holds a row's views plus the bitmap it owns when thumbnails are applied without a list view.
     */
    final class BucketViewHolder {
        public ImageView image;
        public TextView title;
        public TextView info;
        public Bitmap bitmap;
    }

}
