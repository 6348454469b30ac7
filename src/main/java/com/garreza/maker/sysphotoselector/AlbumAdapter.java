/*
 * Feeds a RecyclerView with one row per group of media items, showing the first item's thumbnail,
 * its bucket name and the group size. setData supplies the groups and the AlbumIndex that fetches
 * thumbnails. setRecyclerView supplies the list that load callbacks search by tag, so both must be
 * set before rows bind. Loaded bitmaps are kept in a map keyed by image id and reused on later
 * binds, and recycleBitmaps empties that map. A click on a row is passed on by position to the
 * registered listener.
 */
package com.garreza.maker.sysphotoselector;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.maker.service.ImageMediaItem;
import com.selvarel.bitslice.AlbumIndex;
import com.selvarel.bitslice.LifecycleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter implements LifecycleListener {

	private Context context;
	/**
	 * Each inner list is one album; binding, ids and titles all read element 0, so no inner list
	 * may be empty.
	 */
	private List<List<ImageMediaItem>> buckets;
	private AlbumIndex loader;
	/**
	 * Thumbnails keyed by image id, filled only by successful load callbacks and emptied by
	 * recycleBitmaps.
	 */
	private HashMap<String,Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/**
	 * Every holder this adapter inflated, kept so recycleBitmaps can clear their image views.
	 */
	private List<BucketViewHolder> bucketHolders = new ArrayList<BucketViewHolder>();

	/**
	 * -1 means no row is selected, since adapter positions start at 0.
	 */
	private int selectedPosition = -1;
	private OnItemClickListener itemClickListener;
	private RecyclerView recyclerView;


	static class BucketViewHolder extends RecyclerView.ViewHolder {
		public ImageView thumbnail;
		public TextView titleView;
		public TextView infoView;
		public View selectMark;
		public Bitmap bitmap;

		BucketViewHolder(View view) {
			super(view);
			thumbnail = (ImageView) view.findViewById(R.id.img);
			titleView = (TextView) view.findViewById(R.id.title);
			infoView = (TextView) view.findViewById(R.id.info);
			selectMark = (View) view.findViewById(R.id.view_select);
		}
	}
	
	@Override
	public void onScrollStart() {

	}

	@Override
	public void onScrollIdle() {
	}

	@Override
	public void onDataChanged() {
	}

	@Override
	public void onViewAttached() {
	}

	@Override
	public void onViewDetached() {
	}

	@Override
	public void onLoadStart() {
	}

	@Override
	public void onLoadFinish() {
	}

	public AlbumAdapter(Context context) {
		this.context = context;
	}
	
	public void setRecyclerView(RecyclerView view){
		this.recyclerView = view;
	}
	
	public void setData(AlbumIndex loader, List<List<ImageMediaItem>> data){
		this.loader = loader;
		this.buckets = data;
	}


	/**
	 * Rebinds every row, since both the old and the new selected row change how they show the
	 * mark.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		return createBucketViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			int position) {
		bindBucket((BucketViewHolder) holder, position);
	}

    public BucketViewHolder createBucketViewHolder(ViewGroup parent,
            int viewType) {
    	View view = LayoutInflater.from(context).inflate(R.layout.view_list_bucket, null);
    	BucketViewHolder viewHolder = new BucketViewHolder(view);
    	bucketHolders.add(viewHolder);
    	return viewHolder;
	}
    
    public interface OnItemClickListener{
    	void onItemClick(int position);
    }
    
    public void setOnItemClickListener(OnItemClickListener listener){
    	this.itemClickListener = listener;
    }
 
    public void bindBucket(final BucketViewHolder holder,
            final int position) {
	
		String path = buckets.get(position).get(0).getImageId();
		String title = buckets.get(position).get(0).getBucketName();
		// The tag is the prefix plus the image id, the same string the load callback builds to
		// find this view.
		holder.thumbnail.setTag("PhotoSelector" + path);
		holder.titleView.setText(title);
		holder.infoView.setText("(" + String.valueOf(buckets.get(position).size()) + ")");

		// Cache hit: the bitmap is shown at once without asking the loader again.
		if(bitmapCache.containsKey(path)){
			holder.thumbnail.setImageBitmap(null);
			holder.thumbnail.setImageBitmap(bitmapCache.get(path));
		}else{
			// Cleared first so a reused row does not show the previous album's picture while the
			// load runs.
			holder.thumbnail.setImageBitmap(null);
			loader.loadThumbnail(context, path, new AlbumIndex.ThumbnailCallback() {
				@Override
				public void onThumbnail(Bitmap bitmap, final ImageMediaItem item) {

					// The holder may have been rebound meanwhile, so look the view up by its tag
					final ImageView thumbnail = (ImageView) recyclerView.findViewWithTag("PhotoSelector" + item.getImageId());
					// Only a live bitmap whose view is still found by tag is shown and cached; if
					// no view matches, the bitmap is not cached, so the next bind of that album
					// loads it again.
					if (bitmap != null && !bitmap.isRecycled() && thumbnail != null) {
						thumbnail.setImageBitmap(bitmap);
						bitmapCache.put(item.getImageId(), bitmap);
						return;
					}
					if (bitmap != null && bitmap.isRecycled()) {
						return;
					}
				}
			});
		}
        
        // The position is captured at bind time, so the listener gets the index this row had when
        // it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		if(itemClickListener != null){
        			itemClickListener.onItemClick(position);
        		}
        	}
		});
        
		if (selectedPosition == position) {
			holder.selectMark.setVisibility(View.INVISIBLE);
		} else {
			holder.selectMark.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		// Zero until setData is given a list, so an adapter without data binds nothing.
		return (buckets != null) ? buckets.size() : 0;
	}
	
	/**
	 * Views are cleared first so none keeps drawing a bitmap that is recycled further down.
	 */
	public void recycleBitmaps(){
		for(int i=0;i<bucketHolders.size();i++){
			BucketViewHolder vh = bucketHolders.get(i);
			vh.thumbnail.setImageBitmap(null);
			
			if(vh.bitmap != null && !vh.bitmap.isRecycled()){
				vh.bitmap.recycle();
			}
			vh.bitmap = null;
		}
		
		// Keys are copied out first because removing from the map while iterating its key set
		// would throw ConcurrentModificationException.
		ArrayList<String> list = new ArrayList<String>();
		
		for (String key : this.bitmapCache.keySet()) {
			// Null or empty keys are skipped, so a bitmap stored under one stays in the cache
			// unrecycled.
			if(key != null && key.length() != 0){
				list.add(key);
			}
		}
		for (int i = 0; i < list.size(); i++) {
			Bitmap bitmap = this.bitmapCache.remove(list.get(i));
			
			if(bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
		}
		
		list.clear();
	}

	public Object getItem(int i) {
		return buckets.get(i);
	}

	@Override
	public long getItemId(int position) {
        // A null image id gives 0; otherwise the id must be a decimal string within long range, as
        // Long.parseLong throws NumberFormatException for anything else.
        if(buckets.get(position).get(0).getImageId()==null){
            return 0;
        }

        return Long.parseLong(buckets.get(position).get(0).getImageId());
	}
	public String getBucketTitle(int position){
		String title = buckets.get(position).get(0).getBucketName();
		
		// Falls back to the second item's bucket name when the first has none, as in a two-item
		// album whose first item lacks a name; a one-item album with no name returns null.
		if(title == null && buckets.get(position).size() > 1){
			return buckets.get(position).get(1).getBucketName();
		}
		return title;
	}
}
