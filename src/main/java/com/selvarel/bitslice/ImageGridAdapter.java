/*
 * Supplies a GridView with square photo cells. setData gives the list, setItemSize gives the cell
 * side and the thumbnail queue limit, and getView binds each recycled cell. Each cell's ImageView
 * tag holds the path it shows. That tag lets getView skip a reload when the same photo is already
 * drawn, and lets loadThumbnail's callback drop a late bitmap once the cell has moved on to
 * another photo. Loading stops while paused, and resuming redraws every cell so blank cells get
 * their thumbnails. clearImages does nothing until setGridView has been called.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.maker.service.ImageMediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Square photo cells of a picker grid, with thumbnails loaded in the background. In mode 1 a cell
 * shows how many times its photo has been chosen (SelectionCounter).
 */
public class ImageGridAdapter extends BaseAdapter {
    protected final Context context;
    private final int mode;
    protected GridView gridView;
    /**
     * Never null, because setData swaps a null list for an empty one, so getCount and getView need
     * no null check.
     */
    protected List<ImageMediaItem> items = new ArrayList<ImageMediaItem>();
    /**
     * Stays 0 until setItemSize is called; until then cells keep their inflated layout size and
     * thumbnails use a quarter of the screen width.
     */
    private int itemSize = 0;
    /**
     * Passed to ThumbnailLoader.load as the queue limit of every load this adapter starts.
     */
    private int queueLimit = 0;
    private boolean paused = false;

    public ImageGridAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public void setData(List<ImageMediaItem> items) {
        this.items = items != null ? items : new ArrayList<ImageMediaItem>();
        notifyDataSetChanged();
    }

    /**
     * size: cell side in px; visibleCount: about how many cells fit on screen, the most thumbnail
     * loads kept waiting.
     */
    public void setItemSize(int size, int visibleCount) {
        this.itemSize = size;
        this.queueLimit = visibleCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = LayoutInflater.from(context).inflate(R.layout.pick_item_grid_photo, parent, false);
        }
        // Applied on every bind, not only on inflation, because a recycled cell may still carry
        // the layout params of an older size.
        if (itemSize > 0) {
            cell.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        }
        final ImageView image = (ImageView) cell.findViewById(R.id.pick_grid_image);
        TextView countText = (TextView) cell.findViewById(R.id.pick_grid_count);
        ImageMediaItem item = items.get(position);

        // The camera entry has no photo, so its tag is cleared; a pending callback for the cell's
        // former photo then no longer matches and cannot draw over the camera icon.
        if (item.isCameraItem()) {
            image.setTag(null);
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setImageResource(R.drawable.pick_grid_camera);
            countText.setVisibility(View.GONE);
            return cell;
        }

        final String path = item.getPath();
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Reloads only when the cell shows another photo or nothing yet. For example, rebinding a
        // cell that is tagged with the same path and still holds a drawable keeps that bitmap and
        // queues no load.
        if (!(path != null && path.equals(image.getTag()) && image.getDrawable() != null)) {
            // The tag is set before loading so the callback compares against this photo. The old
            // bitmap is cleared so the previous photo does not stay visible while the new one
            // loads.
            image.setTag(path);
            image.setImageBitmap(null);
            if (!paused) {
                // A non-null return is a bitmap that is ready at once and is shown now; otherwise
                // the callback sets the bitmap later.
                Bitmap cached = loadThumbnail(item, image);
                if (cached != null) {
                    image.setImageBitmap(cached);
                }
            }
        }

        // Only mode 1 asks SelectionCounter; in any other mode the count is 0 and stays hidden,
        // though its text is still set.
        int count = mode == 1 ? SelectionCounter.getInstance().getCount(path) : 0;
        countText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        countText.setText(String.valueOf(count));
        return cell;
    }

    /**
     * A late thumbnail is shown only if its cell still shows the same photo.
     */
    protected Bitmap loadThumbnail(ImageMediaItem item, final ImageView image) {
        final String path = item.getPath();
        // The callback may arrive after the cell has been rebound to another photo, which is why
        // it checks the tag rather than trusting the captured image.
        return ThumbnailLoader.load(context, item, thumbWidth(), queueLimit, new LoadCallback() {
            public void onLoadComplete(Bitmap bitmap, String id) {
                // Recycled bitmaps, and bitmaps for a path the cell no longer shows, are dropped.
                if (bitmap != null && !bitmap.isRecycled() && path != null && path.equals(image.getTag())) {
                    image.setImageBitmap(bitmap);
                }
            }
        });
    }

    protected int thumbWidth() {
        // For example, before setItemSize on a 1080 px wide screen this gives 270.
        return itemSize > 0 ? itemSize : ScreenUtils.getScreenWidth(context) / 4;
    }

    /**
     * Stops or restarts thumbnail loading; cells drawn while paused stay blank until resumed.
     */
    protected void setPaused(boolean paused) {
        this.paused = paused;
        // Only resuming redraws, so that the cells left blank while paused get loaded; pausing
        // keeps whatever is already shown.
        if (!paused) {
            notifyDataSetChanged();
        }
    }

    /**
     * Takes the thumbnails off the visible cells, so they can be freed.
     */
    public void clearImages() {
        if (gridView == null) {
            return;
        }
        // Only the children the grid has currently laid out are cleared. Clearing the tag also
        // makes any callback still pending for those cells drop its bitmap.
        for (int i = 0; i < gridView.getChildCount(); i++) {
            ImageView image = (ImageView) gridView.getChildAt(i).findViewById(R.id.pick_grid_image);
            if (image != null) {
                image.setImageBitmap(null);
                image.setTag(null);
            }
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
