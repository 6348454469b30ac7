/*
 * Serves one CommonPhotoGridFragment page per group of media items in a view pager, with the
 * group's bucket name as the tab title. Pages are built once per position and kept in a map.
 * setData refreshes existing pages in place by handing each its new group, and getItemPosition
 * makes the pager re-add them after a data change. Photo clicks and pick-mode clicks from every
 * page are forwarded to one Listener.
 */
package com.garreza.maker.sysphotoselector;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.garreza.maker.service.ImageMediaItem;
import com.selvarel.bitslice.LifecycleListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonPhotoAdapter extends FragmentPagerAdapter implements LifecycleListener {

	private Context context;
	/**
	 * Passed to each page when it is built, so setMode only affects pages created afterwards;
	 * cached pages keep their mode.
	 */
	private int mode;
    private List<List<ImageMediaItem>> pageGroups;
    private HashMap<Integer, CommonPhotoGridFragment> fragments;
    private Listener listener;

	/**
	 * Leaves context null; pages built by this adapter then fall back to their activity when their
	 * view is created.
	 */
	public CommonPhotoAdapter(FragmentManager fm) {
		super(fm);
		mode = 1;
		fragments = new HashMap<Integer, CommonPhotoGridFragment>();
	}

	public CommonPhotoAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
		mode = 1;
		fragments = new HashMap<Integer, CommonPhotoGridFragment>();
	}
	
	public void setListener(Listener l){
		this.listener = l;
	}
	
	/**
	 * Keys at or beyond the new size are left in the map untouched, and getCount stops the pager
	 * from asking for them. With data {A,B} and cached pages 0, 1 and 2, pages 0 and 1 get A and B
	 * while page 2 keeps its old images.
	 */
	public void setData(List<List<ImageMediaItem>> data){
		this.pageGroups = data;
		if(data != null){
			for(Map.Entry<Integer, CommonPhotoGridFragment> entry : fragments.entrySet()){
				if(entry.getKey() < data.size()){
					entry.getValue().setImages(data.get(entry.getKey()), false);
				}
			}
		}
	}
	
	public void setMode(int mode){
		this.mode = mode;
	}

	@Override
	public Fragment getItem(int position) {
		// This cache is never cleared here. setData hands new images to pages already built,
		// and with POSITION_NONE the pager re-adds that same instance.
		if(fragments.containsKey(position)){
			return fragments.get(position);
		}
		
		// Requires setData to have run with at least position+1 groups.
		List<ImageMediaItem> list = pageGroups.get(position);
        final CommonPhotoGridFragment frag = new CommonPhotoGridFragment();
        frag.setContext(context);
        frag.setMode(mode);
        // The relay reads listener when a click happens, so setListener works even after pages
        // exist; with no listener, clicks are dropped.
        frag.setListener(new CommonPhotoGridFragment.SelectionListener() {
			@Override
			public void onPhotoClick(ImageMediaItem item, View view) {
				if(listener != null){
					listener.onItemClick(item, view);
				}
			}
			
			@Override
			public void onPickModeClick() {
				if(listener != null){
					listener.onPickModeClick();
				}
			}
		});
        frag.setImages(list, false);
        fragments.put(position, frag);
        return frag;
	}

	@Override
	public int getCount() {
		if(pageGroups != null){
			return pageGroups.size();
		}
        return 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Null data, out-of-range positions and null first items yield an empty title; otherwise
		// the bucket name is upper-cased for the tab.
		if(pageGroups != null && pageGroups.size() > position && pageGroups.get(position) != null && pageGroups.get(position).get(0) != null){
            if(pageGroups.get(position).get(0).getBucketName() != null){
                return pageGroups.get(position).get(0).getBucketName().toUpperCase();
            }
        }
        return "";
		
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
	public void onScrollStart() {
		
	}

	@Override
	public void onScrollIdle() {
		
	}

	@Override
	public void onLoadStart() {
		
	}

	@Override
	public void onLoadFinish() {
		
	}
	
	/**
	 * Asks every cached page to clear its grid; the pages themselves stay in the map, so a later
	 * setData refills them.
	 */
	public void clearImages(){
		for(Map.Entry<Integer, CommonPhotoGridFragment> entry : fragments.entrySet()){
			CommonPhotoGridFragment frag = entry.getValue();
			if(frag != null){
				frag.clearImages();
			}
		}
	}
	
	public interface Listener{
		void onItemClick(ImageMediaItem item, View view);
		void onPickModeClick();
	}
	
	@Override
	public int getItemPosition(Object object) {
	    // Causes adapter to reload all Fragments when
	    // notifyDataSetChanged is called
	    return POSITION_NONE;
	}

}
