/*
 * Shows a list of media items in a GridView through an ImageGridAdapter and reports taps to a
 * SelectionListener. A tap first checks the shared SelectionCounter. While more can be selected,
 * the photo goes to the listener and is counted by path; at the limit the listener gets
 * onPickModeClick instead. Setters may run before the view exists: setImages and setColumnCount
 * store their values and touch the grid only once onCreateView has set gridView, and onCreateView
 * reuses any adapter built earlier.
 */
package com.garreza.maker.sysphotoselector;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garreza.maker.service.ImageMediaItem;
import com.selvarel.bitslice.ImageGridAdapter;
import com.selvarel.bitslice.LifecycleListener;
import com.selvarel.bitslice.ScreenUtils;
import com.selvarel.bitslice.SelectionCounter;

import java.util.List;

public class CommonPhotoGridFragment extends Fragment implements LifecycleListener{

	private static final String TAG = "CommonPhotoGridFragment";
	private Context context;
	/**
	 * Used only for single-layout sizing, where it divides the screen width, so it must be
	 * positive there.
	 */
	private int columnCount = 3;
	private List<ImageMediaItem> images;
	private GridView gridView;
	private ImageGridAdapter gridAdapter;
	private int mode = 1;
	private SelectionListener listener;
	private boolean singleMode = false;

	/**
	 * Stores the tag in the arguments bundle; everything else in this class is configured through
	 * setters.
	 */
	public static CommonPhotoGridFragment newInstance(String tag) {
		CommonPhotoGridFragment frag = new CommonPhotoGridFragment();
		Bundle args = new Bundle();
		args.putString("tag", tag);
		frag.setArguments(args);
		return frag;
	}
	
	/**
	 * Without a view only the count is stored; setImages later sizes cells from it.
	 */
	public void setColumnCount(int count){
		this.columnCount = count;
		if(gridView == null){
			return;
		}
		
		gridView.setNumColumns(count);
		
		if(gridAdapter == null){
			return;
		}
		if(singleMode){
			// Width per column after a 5 dp gap per column plus one: with width 1080, 3 columns
			// and dpToPx returning 60, gw is (1080-60)/3 = 340. The count is columns times (rows
			// fitting the height plus 2) plus 3: height 1920 gives 3*(1920/340+2)+3 = 3*7+3 = 24.
			int gw = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, (columnCount + 1) * 5)) / columnCount;
			gridAdapter.setItemSize(gw, columnCount * (ScreenUtils.getScreenHeight(context)/gw + 2)+3);
		}else{
			// The multi layout uses a fixed size of 90 and counts 80-unit tiles across and down,
			// each plus one: 1080 by 1920 gives 14*25 = 350.
			gridAdapter.setItemSize(90, (ScreenUtils.getScreenWidth(context) / 80 + 1) * (ScreenUtils.getScreenHeight(context) / 80 + 1));
		}
		
	}
	
	public void setSingleMode(boolean singleMode){
		this.singleMode = singleMode;
	}
	
	public void setMode(int mode){
		this.mode = mode;
	}
	
	public void setListener(SelectionListener listener){
		this.listener = listener;
	}

    public void setContext(Context context){
        this.context = context;
    }
	
	/**
	 * Each call clears the old adapter and builds a new one. While gridView is still null, the new
	 * adapter is built against null and onCreateView later attaches it to the grid.
	 */
	public void setImages(List<ImageMediaItem> images, boolean animate) {
		clearImages();
		
		this.images = images;

		this.gridAdapter = new ImageGridAdapter(context, mode);
		this.gridAdapter.setGridView(gridView);
		this.gridAdapter.setData(images);
		if (gridView != null) {
			gridView.setAdapter(this.gridAdapter);
			int gw = 0;
			int count = 0;
			if(singleMode){
				gw = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, (columnCount + 1) * 5)) / columnCount;
				count = columnCount * (ScreenUtils.getScreenHeight(context)/gw + 2)+3;
			}else{
				gw = 90;
				count = (ScreenUtils.getScreenWidth(context) / 80 + 1) * (ScreenUtils.getScreenHeight(context) / 80 + 1);
			}
			this.gridAdapter.setItemSize(gw, count);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		try{
			// Exceptions from clearing are swallowed so super.onDestroy still runs.
			clearImages();
		}catch(Exception e){
		}
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Falls back to the activity when no context was set, as happens with the single-argument
		// adapter constructor.
		if(context == null){
			context = getActivity();
		}
		View contentView;

		if(singleMode){
			contentView = inflater.inflate(R.layout.single_image_grid_fragment, container, false);
		}else{
			contentView = inflater.inflate(R.layout.mult_image_grid_fragment, container, false);
		}
		gridView = (GridView) contentView.findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
					AdapterView<?> parent, final View view,
					int position, long id) {

                // With no listener, a tap neither reports nor counts.
                if(listener == null){
                    return;
                }

                boolean isSelectMax = !SelectionCounter.getInstance().canSelectMore();
                if(!isSelectMax){
                    // The listener hears of the photo before the counter is incremented, so it
                    // sees the count without this tap.
                    ImageMediaItem item = (ImageMediaItem) gridAdapter.getItem(position);
                    listener.onPhotoClick(item, view);

                    SelectionCounter.getInstance().increment(item.getPath());
                    // Redraws the grid after the count changes.
                    gridAdapter.notifyDataSetChanged();
                }else{
                    listener.onPickModeClick();
                }
			}
		});

        // Keeps an adapter made by an earlier setImages so images set before the view existed are
        // shown.
        if(gridAdapter == null) {
            gridAdapter = new ImageGridAdapter(getActivity(), this.mode);
        }
		gridAdapter.setGridView(gridView);
		int gw = 0;
		int count = 0;
		if(singleMode){
			// Here the single layout uses a fixed 3 columns and 30 width units rather than
			// columnCount; a later setColumnCount or setImages resizes with columnCount.
			gw = (ScreenUtils.getScreenWidth(context) - 30) / 3;
			count = 3 * (ScreenUtils.getScreenHeight(context)/gw + 2)+3;
		}else{
			gw = 90;
			count = (ScreenUtils.getScreenWidth(context) / 80 + 1) * (ScreenUtils.getScreenHeight(context) / 80 + 1);
		}
		gridAdapter.setItemSize(gw, count);
		gridView.setAdapter(gridAdapter);
		return contentView;
	}
	
	public void clearImages(){
		if(gridAdapter != null){
			gridAdapter.clearImages();
		}
	}
	
	public void refresh() {
		if (gridAdapter != null) {
			gridAdapter.refresh();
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
	
	public static interface SelectionListener{
		void onPhotoClick(ImageMediaItem item, View view);
		void onPickModeClick();
	}
	
}
