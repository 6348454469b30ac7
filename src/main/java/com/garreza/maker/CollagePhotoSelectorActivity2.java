/*
 * Runs a photo picker for building a collage. It fills one shared grid fragment from a synchronous
 * scan of the whole external storage, from a horizontal album strip, or from a drop-down bucket
 * list. The strip and bucket list are filled by loaders that answer through callbacks. Tapping a
 * photo adds it to the choose bar and updates the "selected of max" text, and the OK button hands
 * the selection to the bar. gridFragment is created by whichever path runs first and is then
 * reused through clearGrid, loadImages and showGrid. awaitingAlbums carries a pending "show first
 * album" request from a synchronous scan to a later loader callback. The class is abstract, so it
 * only runs through a subclass.
 */
package com.garreza.maker;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garreza.maker.activity.FragmentActivityTemplate;
import com.garreza.maker.service.ImageMediaItem;
import com.garreza.maker.sysphotoselector.AlbumAdapter;
import com.garreza.maker.sysphotoselector.PhotoGridFragment;
import com.garreza.maker.view.PhotoChooseBarView;
import com.selvarel.bitslice.ActivityLifecycle;
import com.selvarel.bitslice.AlbumLoaderTask;
import com.selvarel.bitslice.AlbumLoader;
import com.selvarel.bitslice.ThumbnailLoader;
import com.selvarel.bitslice.AlbumIndex;
import com.selvarel.bitslice.FileMediaSource;
import com.selvarel.bitslice.AlbumListener;
import com.selvarel.bitslice.BucketListAdapter;
import com.selvarel.bitslice.SelectionCounter;
import com.selvarel.bitslice.ScreenUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public abstract class CollagePhotoSelectorActivity2 extends FragmentActivityTemplate implements
		CollagePhotoGridFragment.OnCollageGridListener,
		PhotoGridFragment.PhotoSelectListener,
		PhotoChooseBarView.OnChooseClickListener,
		ActivityLifecycle {
	/**
	 * Static, so every instance shares it. It starts as "edit" and onCreate overwrites it with the
	 * intent's "source" extra, which is null when the extra is absent.
	 */
	protected static String source = "edit";
	private ListView singlePhotoList;
	/**
	 * Format string read in onCreate and always formatted with two ints, the selected count and
	 * then maxCount.
	 */
	String selectedFormat;
	private ImageView galleryIcon;
	TextView selectedCountText;
	PhotoChooseBarView chooseBar;
	ImageView okButton;
	/**
	 * Casts both arguments to ImageMediaItem, so any other element type throws ClassCastException.
	 * compareItems returns 0 for every pair, so a stable sort such as Collections.sort keeps the
	 * input order.
	 */
	class ImageMediaItemComparator implements Comparator {
		public int compareItems(ImageMediaItem a, ImageMediaItem b) {
			return 0;
		}
		public int compare(Object a, Object b) {
			ImageMediaItem imageA = (ImageMediaItem) a;
			ImageMediaItem imageB = (ImageMediaItem) b;
			return compareItems(imageA, imageB);
		}
	}
	/**
	 * Adapter for the horizontal album strip. It is created in initAlbumList, filled in
	 * onAlbumsLoaded and set to null in onDestroy.
	 */
	private AlbumAdapter albumAdapter;

	/**
	 * Stays null until onSingleAlbumsLoaded runs. Several paths treat null as "bucket list not
	 * loaded yet" and start a load or trigger the gallery button instead of reading it.
	 */
	private BucketListAdapter singleAdapter;
	protected static final int REQUEST_PICK = 1;

	protected static final int REQUEST_CAPTURE = 2;
	private GridView gridView;
	/**
	 * Fixed once in onCreate, so every capture started through CameraClickListener in this
	 * instance targets the same file.
	 */
	private String cameraPath;
	/**
	 * Resets the text to zero selected out of the new maximum; for example, 5 gives
	 * format(selectedFormat, 0, 5). It needs selectedFormat, selectedCountText and chooseBar, so
	 * it must not be called before onCreate has run.
	 */
	public void setMaxCount(int maxCount) {
		selectedCountText.setText(String.format(selectedFormat, 0, maxCount));
		chooseBar.setMax(maxCount);
		this.maxCount = maxCount;
	}
	TextView titleText;
	/**
	 * spanCount and the two spacings are only stored; setSpanCount and setSpacing write them, but
	 * no shown code passes them on to the grid.
	 */
	private int spanCount = 4;
	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;

	/**
	 * When true, each album list put into the grid gets an extra camera item at index 0.
	 */
	private boolean showCameraItem = false;
	/**
	 * Shared by every loading path. Most paths create it on first use and afterwards clear and
	 * reload it, and loadRecentPhotos makes sure it is non-null when it returns.
	 */
	private CollagePhotoGridFragment gridFragment = null;
	/**
	 * Set by loadRecentPhotos when its scan finds no folders. The first loader callback that sees
	 * it set clears it and fills the grid from its first album.
	 */
	private boolean awaitingAlbums = false;
	/**
	 * Tracks whether the bucket list is open, so the gallery button toggles. The list's item click
	 * and its fade-out reset it to false.
	 */
	private boolean galleryVisible = false;
	private boolean showSingleList = false;
	/**
	 * Equals -1 until a bucket is tapped. showInitialAlbum uses it to choose between rescanning
	 * the camera folders and reopening the remembered bucket.
	 */
	private int selectedAlbumIndex = -1;
	private FileInputStream inputStream = null;

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
    public void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		// A window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_ps_collage_selector);

		// Replaces the VM policy with an empty one so file:// URIs can be handed to other apps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
			builder.detectFileUriExposure();
		}

		chooseBar = (PhotoChooseBarView) findViewById(R.id.photoChooseBarView1);
		chooseBar.setOnChooseClickListener(this);

		// Builds a path like root + "/MT" + 13 digits + ".jpg". The pattern gives 4 year, 2 month,
		// 2 day, 2 second and 3 millisecond digits, with no hours or minutes.
		cameraPath = Environment.getExternalStorageDirectory().getPath();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddssSSS");
		cameraPath += "/MT" + dateFormat.format(new Date()) + ".jpg";

		// The same pixel value is used for both directions, so the grid gaps are square.
		horizontalSpacing = ScreenUtils.dpToPx(this, 5.0f);
		verticalSpacing = horizontalSpacing;
		selectedFormat = getResources().getString(R.string.photo_selected);

		selectedCountText = (TextView) findViewById(R.id.tx_middle);
		// maxCount is already 9 here because field initializers run when the object is
		// constructed, before onCreate.
		selectedCountText.setText(String.format(selectedFormat, 0, maxCount));

		this.okButton = (ImageView) findViewById(R.id.btOK);

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) { onOkClick(view); } });
		// Must come after the layout is set, since it looks up views. It also starts the album
		// loaders and the synchronous recent-photo scan, which leaves gridFragment non-null for
		// the calls that follow.
		initViews();
		setSpanCount(spanCount);
		setSpacing(horizontalSpacing, verticalSpacing);

		source = getIntent().getStringExtra("source");
	}

	/**
	 * The selection itself lives in the choose bar, so confirming is delegated to it.
	 */
	private void onOkClick(View view) { chooseBar.confirmSelection(); }

	private RecyclerView albumRecycler;

	/**
	 * Handles a tap on the album strip. It highlights the tapped position and reveals the
	 * selection marker, then reads that album's list and either creates the grid with it or clears
	 * and reloads the existing grid. Finally it puts the album's title in the header.
	 */
	private void onAlbumSelected(int index) {
		albumAdapter.setSelectedPosition(index);
		findViewById(R.id.view_select).setVisibility(View.VISIBLE);

		if (albumAdapter == null) return;
		List<ImageMediaItem> items = (List<ImageMediaItem>) albumAdapter.getItem(index);

		// Only a non-empty list whose first item is not already a camera item gets one. An empty
		// album therefore stays empty, and reloading the same list does not stack a second camera
		// item.
		if (showCameraItem && items.size() > 0 && !items.get(0).isCameraItem()) {
			ImageMediaItem item = new ImageMediaItem();
			item.setCameraItem(true);
			items.add(0, item);
		}
		if (gridFragment == null) {
			// Thumbnails are a third of the screen width; a 1080 px wide screen gives 360 px. A
			// new grid loads with false and is added to the container, while an existing grid is
			// cleared and reloaded with true.
			gridFragment = CollagePhotoGridFragment.newInstanceWithThumbWidth(
					ScreenUtils.getScreenWidth(this) / 3);
			gridFragment.setSingleMode(true);
			gridFragment.setContext(this);
			gridFragment.setSelectListener(this);
			gridFragment.loadImages(items, false);
			// commitAllowingStateLoss lets the transaction run even after the activity has saved
			// its state, where commit would throw IllegalStateException. The cost is that the
			// change may be lost if the activity is restored.
			getSupportFragmentManager().beginTransaction().add(R.id.fl_single_container, gridFragment).commitAllowingStateLoss();
		} else {
			gridFragment.clearGrid();
			gridFragment.setContext(this);
			gridFragment.loadImages(items, true);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			showGrid(ft);
			ft.commitAllowingStateLoss();
		}
		titleText.setText(albumAdapter.getBucketTitle(index));
	}

	/**
	 * Sets the strip to a horizontal layout and starts an asynchronous album load. Results arrive
	 * in onAlbumsLoaded, so the adapter has no data until that callback.
	 */
	private void initAlbumList() {
		albumRecycler = (RecyclerView) findViewById(R.id.rlv_album);
		LinearLayoutManager horizontalLayoutManager
				= new LinearLayoutManager(CollagePhotoSelectorActivity2.this, LinearLayoutManager.HORIZONTAL, false);
		albumRecycler.setLayoutManager(horizontalLayoutManager);

		albumAdapter = new AlbumAdapter(this);
		// On API levels above 10, the shared AlbumLoader is initialised, given its listener before
		// loadAlbums runs, and released inside the callback once the albums are delivered. Lower
		// levels use an AlbumLoaderTask bound to this activity.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			AlbumLoader.init(this, new FileMediaSource());
			AlbumLoader loader = AlbumLoader.getInstance();
			loader.setListener(new AlbumListener() {
				@Override public void onFolderReady(AlbumIndex index) {
					onAlbumsLoaded(index);
					AlbumLoader.release();
				}
			});
			loader.loadAlbums();
		} else {
			AlbumLoaderTask loader = new AlbumLoaderTask(getActivityContext(), new FileMediaSource());
			loader.setListener(new AlbumListener() {
				@Override public void onFolderReady(AlbumIndex index) {
					onAlbumsLoaded(index);
				}
			});
			loader.execute();
		}
		// The click handler is attached after the load starts. Taps only arrive once the adapter
		// is set on the strip in onAlbumsLoaded.
		albumAdapter.setOnItemClickListener(index -> onAlbumSelected(index));
	}
	/**
	 * Nothing happens for a null index.
	 */
	private void onAlbumsLoaded(AlbumIndex index) {
		if (index == null) return;
    	dismissProcessDialog();
	    List<List<ImageMediaItem>> bucketList = index.getSortedFolders();
		// After onDestroy, albumRecycler is null, so a callback arriving late stops here and does
		// not touch released views.
		if (albumRecycler == null) return;
		albumAdapter.setRecyclerView(albumRecycler);
		albumAdapter.setData(index, bucketList);
		albumRecycler.setAdapter(albumAdapter);
	    // When loadRecentPhotos found nothing and left a request pending, the grid gets the first
	    // album and the flag is cleared so only one callback acts on it. Otherwise the strip and
	    // the grid container are simply made visible.
	    if (awaitingAlbums) {
	    	awaitingAlbums = false;
	    	if (albumAdapter.getItemCount() > 0) {
				List<ImageMediaItem> items = (List<ImageMediaItem>) albumAdapter.getItem(0);
			    if (showCameraItem && items.size() > 0 && !items.get(0).isCameraItem()) {
				    ImageMediaItem item = new ImageMediaItem();
				    item.setCameraItem(true);
				    items.add(0, item);
			    }
			    // An empty first album leaves the grid unchanged.
			    if (items.size() > 0 && gridFragment == null) {
				    gridFragment = CollagePhotoGridFragment
						    .newInstanceWithThumbWidth(ScreenUtils.getScreenWidth(this) / 3);
				    gridFragment.setSingleMode(true);
				    gridFragment.setContext(this);
				    gridFragment.setSelectListener(this);
				    gridFragment.loadImages(items, false);
				    getSupportFragmentManager().beginTransaction()
						    .add(R.id.fl_single_container, gridFragment).commitAllowingStateLoss();
			    } else if (items.size() > 0 && gridFragment != null) {
			    	gridFragment.clearGrid();
				    gridFragment.setContext(this);
				    gridFragment.loadImages(items, true);
				    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				    showGrid(ft);
				    ft.commitAllowingStateLoss();
			    }
		    }
		} else {
			albumRecycler.setVisibility(View.VISIBLE);
			findViewById(R.id.fl_single_container).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Creates the shared thumbnail loader before any grid or adapter exists. onStop and onDestroy
	 * both destroy it.
	 */
	public void initViews() {
		ThumbnailLoader.create();

		// If initViews runs again, the old list's child views are removed before the reference is
		// replaced.
		if (singlePhotoList != null) singlePhotoList.removeAllViewsInLayout();
	    singlePhotoList = null;
		gridView = (GridView) findViewById(R.id.gridView);
		singlePhotoList = (ListView) findViewById(R.id.lv_single_photo);
		titleText = (TextView) findViewById(R.id.tx_title);
		ImageView cameraIcon = (ImageView) findViewById(R.id.single_selector_camera);
		galleryIcon = (ImageView) findViewById(R.id.single_selector_gallery);
        initAlbumList();
        // The "recently" entry reloads every photo into the grid. It hides the selection marker,
        // clears the strip highlight with -1 and restores the default title.
        findViewById(R.id.ll_recently).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
	            loadRecentPhotos();
                findViewById(R.id.view_select).setVisibility(View.INVISIBLE);
                albumAdapter.setSelectedPosition(-1);
	            titleText.setText(getResources().getString(R.string.lib_album));
            }
        });
        // Toggles the bucket list. Closing it animates it away. Opening it shows the progress
        // dialog, then either shows the already loaded list at once or starts a load whose
        // callback, onSingleAlbumsLoaded, shows the list and dismisses the dialog. The
        // onAlbumListChanged hook runs on every open.
        findViewById(R.id.single_selector_gallery).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (galleryVisible) {
					galleryVisible = false;
					hideSingleList();
					galleryIcon.setVisibility(View.VISIBLE);
				} else {
					galleryVisible = true;
					showProcessDialog();
					if (singleAdapter != null) {
						singlePhotoList.setVisibility(View.VISIBLE);
						dismissProcessDialog();
						if (showSingleList) {
							galleryIcon.setVisibility(View.INVISIBLE);
						} else {
							galleryIcon.setVisibility(View.INVISIBLE);
						}
						playAppearAnimation();
					} else {
						if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
							AlbumLoader.init(CollagePhotoSelectorActivity2.this, new FileMediaSource());
							AlbumLoader loader = AlbumLoader.getInstance();
							loader.setListener(new AlbumListener() {
								@Override public void onFolderReady(AlbumIndex index) { onSingleAlbumsLoaded(index);
									AlbumLoader.release();
								}
							});
							loader.loadAlbums();
						} else {
							AlbumLoaderTask loader = new AlbumLoaderTask(getActivityContext(), new FileMediaSource());
							loader.setListener(new AlbumListener() {
								@Override
								public void onFolderReady(AlbumIndex index) { onSingleAlbumsLoaded(index); }
							});
							loader.execute();
						}
					}
					onAlbumListChanged();
				}
			}
		});
        // Tapping a bucket loads it into the grid and remembers its position for showInitialAlbum.
        // It then fades the list out. If the adapter is not loaded yet, the tap presses the
        // gallery button instead, which starts the load.
        singlePhotoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            if (singleAdapter == null) {
	                findViewById(R.id.single_selector_gallery).performClick();
		            return;
	            }
	            List<ImageMediaItem> items = (List<ImageMediaItem>) singleAdapter.getItem(position);
	            if (showCameraItem && items.size() > 0 && !items.get(0).isCameraItem()) {
	                ImageMediaItem item = new ImageMediaItem();
	                item.setCameraItem(true);
	                items.add(0, item);
	            }
	            selectedAlbumIndex = position;
	            if (gridFragment == null) {
		            gridFragment = CollagePhotoGridFragment
				            .newInstanceWithThumbWidth(ScreenUtils.getScreenWidth(CollagePhotoSelectorActivity2.this) / 3);
		            gridFragment.setSingleMode(true);
		            gridFragment.setContext(CollagePhotoSelectorActivity2.this);
		            gridFragment.setSelectListener(CollagePhotoSelectorActivity2.this);
		            gridFragment.loadImages(items, false);
		            getSupportFragmentManager().beginTransaction()
				            .add(R.id.fl_single_container, gridFragment).commitAllowingStateLoss();
	            } else {
		            gridFragment.clearGrid();
		            gridFragment.setContext(CollagePhotoSelectorActivity2.this);
		            gridFragment.loadImages(items, true);
		            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		            showGrid(ft);
		            ft.commitAllowingStateLoss();
	            }

				titleText.setText(singleAdapter.getBucketName(position));
	            // The listener is attached in the same UI-thread turn as startAnimation, before
	            // any frame runs the animation, so onAnimationEnd is still delivered.
	            Animation anim = AnimationUtils.loadAnimation(CollagePhotoSelectorActivity2.this, R.anim.disappear);
	            singlePhotoList.startAnimation(anim);
	            anim.setAnimationListener(new Animation.AnimationListener() {
		            public void onAnimationEnd(Animation anim) {
						// galleryVisible is reset only when the fade finishes, so the next press
						// of the gallery button opens the list again.
						galleryVisible = false;
		                singlePhotoList.clearAnimation();
		                singlePhotoList.setVisibility(View.INVISIBLE);
		                if (showSingleList) {
		                    galleryIcon.setVisibility(View.VISIBLE);
		                } else {
		                    galleryIcon.setVisibility(View.VISIBLE);
		                }
		            }
		            public void onAnimationRepeat(Animation animation) { }
		            public void onAnimationStart(Animation animation) { }
	            });
	        }
        });

	    loadRecentPhotos();
		gridFragment.setStateListener(new CollagePhotoGridFragment.GridStateListener() {
			public void onGridAttached() { }
			public void onGridDetached() { }
		});
	}

	/**
	 * Shows the reloaded grid, adding it to the container first when it was never added (the
	 * grid loadRecentPhotos makes over an empty gallery).
	 */
	private void showGrid(FragmentTransaction ft) {
		if (gridFragment.isAdded()) ft.show(gridFragment);
		else ft.add(R.id.fl_single_container, gridFragment);
	}

	/**
	 * Scans the whole external storage root on the calling thread and joins every folder in
	 * getSortedFolders order. For example, folders of 3 and 2 photos give 5 items, or 6 with the
	 * camera item first. The result then either creates the grid or clears and reloads it.
	 */
	private void loadRecentPhotos() {
		FileMediaSource mediaSource = new FileMediaSource();
		AlbumIndex items = mediaSource.scanFolder(this, Environment.getExternalStorageDirectory().getPath());
		if (items == null) return;
		List<List<ImageMediaItem>> bucketList = items.getSortedFolders();
		List<ImageMediaItem> all = new ArrayList<ImageMediaItem>();
		if (bucketList.size() != 0) {
			for (int i = 0; i < bucketList.size(); i++) {
				List<ImageMediaItem> bucket = bucketList.get(i);
				all.addAll(bucket);
			}

			if (showCameraItem && all.size() > 0 && !all.get(0).isCameraItem()) {
				ImageMediaItem item = new ImageMediaItem();
				item.setCameraItem(true);
				all.add(0, item);
			}

			if (bucketList.size() != 0 && gridFragment == null) {
				gridFragment = CollagePhotoGridFragment.newInstanceWithThumbWidth(ScreenUtils.getScreenWidth(this) / 3);
				gridFragment.setSingleMode(true);
				gridFragment.setContext(this);
				gridFragment.setSelectListener(this);
				gridFragment.loadImages(all, false);
				getSupportFragmentManager().beginTransaction().add(R.id.fl_single_container, gridFragment).commitAllowingStateLoss();
			} else if (all.size() > 0 && gridFragment == null) {
				gridFragment = CollagePhotoGridFragment
						.newInstanceWithThumbWidth(ScreenUtils.getScreenWidth(this) / 3);
				gridFragment.setSingleMode(true);
				gridFragment.setContext(this);
				gridFragment.setSelectListener(this);
				gridFragment.loadImages(all, false);
				getSupportFragmentManager().beginTransaction()
						.add(R.id.fl_single_container, gridFragment).commitAllowingStateLoss();
			} else if (all.size() > 0 && gridFragment != null) {
				gridFragment.clearGrid();
				gridFragment.setContext(this);
				gridFragment.loadImages(all, true);
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				showGrid(ft);
				ft.commitAllowingStateLoss();
			}
		} else {
			if (singleAdapter == null) {
				awaitingAlbums = true;
				loadSingleAlbums();
			} else {
				List<ImageMediaItem> singleAlbum = (List<ImageMediaItem>) singleAdapter.getItem(0);
				if (showCameraItem && singleAlbum.size() > 0 && !singleAlbum.get(0).isCameraItem()) {
					ImageMediaItem m = new ImageMediaItem();
					m.setCameraItem(true);
					singleAlbum.add(0, m);
				}
			}
		}
		// This guarantees gridFragment is non-null on return. A fragment made here has no photos
		// and is not added to the container yet; showGrid adds it on the first load that fills it.
		// initViews relies on that to call setStateListener right after, and onPhotoRemoved
		// relies on it as well.
		if (gridFragment == null) {
			gridFragment = CollagePhotoGridFragment.newInstanceWithThumbWidth(ScreenUtils.getScreenWidth(this) / 3);
			gridFragment.setSingleMode(true);
			gridFragment.setContext(this);
			gridFragment.setSelectListener(this);
		}
		((TextView) findViewById(R.id.tv_count)).setText("(" + gridFragment.getItemCount() + ")");
		((ImageView) findViewById(R.id.iv_photo)).setImageBitmap(gridFragment.getPlaceholderBitmap());
	}

	/**
	 * Runs before super.onResume, so each resume reinstalls the OK button's touch handling and
	 * replays its pop-in.
	 */
	@Override public void onResume() {
		initAnimations();
		super.onResume();
	}

	/**
	 * Returns at once if the bucket list is already loaded. Otherwise it uses the same API-level
	 * split as initAlbumList, with results going to onSingleAlbumsLoaded.
	 */
	private void loadSingleAlbums() {
		if (singleAdapter != null) return;
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			AlbumLoader.init(this, new FileMediaSource());
			AlbumLoader loader = AlbumLoader.getInstance();
			loader.setListener(new AlbumListener() {
				@Override public void onFolderReady(AlbumIndex index) { onSingleAlbumsLoaded(index);
					AlbumLoader.release();
				}
			});
			loader.loadAlbums();
		} else {
			AlbumLoaderTask loader = new AlbumLoaderTask(getActivityContext(), new FileMediaSource());
			loader.setListener(new AlbumListener() {
				@Override
				public void onFolderReady(AlbumIndex index) { onSingleAlbumsLoaded(index); }
			});
			loader.execute();
		}
	}

	/**
	 * Takes effect on the next list that is put into the grid. Lists already shown keep or lack
	 * the camera item as they were loaded.
	 */
	public void setShowCameraItem(boolean show) {
		this.showCameraItem = show;
	}

	/**
	 * Rebuilds the grid for the default view. With no bucket chosen, it scans DCIM/camera and, if
	 * that has no folders, falls back to the public Pictures folder, then shows only the first
	 * folder. With a bucket chosen, it reopens that bucket, or presses the gallery button to load
	 * the list and returns.
	 */
	protected void showInitialAlbum() {
		if (selectedAlbumIndex == -1) { // Load initial album.
			FileMediaSource imageSource = new FileMediaSource();
			AlbumIndex idx = imageSource.scanFolder(this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/camera");
			if (idx != null) {
				List<List<ImageMediaItem>> bucketList = idx.getSortedFolders();
				if (bucketList.size() == 0) {
					idx = imageSource.scanFolder(this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString());
					if (idx != null) bucketList = idx.getSortedFolders();
				}
				// When no folder exists, the list is empty and neither grid branch below runs, so
				// the grid keeps its current contents. Only the title is reset.
				List<ImageMediaItem> items = bucketList.size() != 0 ? bucketList.get(0) : new ArrayList<ImageMediaItem>();
				// The tile is marked as the camera item and only put before photos.
				if (showCameraItem && items.size() > 0 && !items.get(0).isCameraItem()) {
					ImageMediaItem item = new ImageMediaItem();
					item.setCameraItem(true);
					items.add(0, item);
				}

				if (bucketList.size() != 0 && gridFragment == null) {
					gridFragment = CollagePhotoGridFragment
							.newInstanceWithThumbWidth(ScreenUtils.getScreenWidth(this) / 3);
					gridFragment.setSingleMode(true);
					gridFragment.setContext(this);
					gridFragment.setSelectListener(this);
					gridFragment.loadImages(items, false);
					getSupportFragmentManager().beginTransaction()
							.add(R.id.fl_single_container, gridFragment).commitAllowingStateLoss();
				} else if (bucketList.size() != 0 && gridFragment != null) {
					gridFragment.clearGrid();
					gridFragment.setContext(this);
					gridFragment.loadImages(items, true);
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					showGrid(ft);
					ft.commitAllowingStateLoss();
				}

			}

			titleText.setText(getResources().getString(R.string.lib_album));
		} else {
			if (singleAdapter == null) {
				findViewById(R.id.single_selector_gallery).performClick();
				return;
			}

			List<ImageMediaItem> items = (List<ImageMediaItem>) singleAdapter.getItem(selectedAlbumIndex);
			if (showCameraItem && items.size() > 0 && !items.get(0).isCameraItem()) {
				// Add empty thumbnail for taking new picture.
				ImageMediaItem item = new ImageMediaItem();
				item.setCameraItem(true);
				items.add(0, item);
			}

			if (gridFragment == null) {
				gridFragment = CollagePhotoGridFragment
						.newInstanceWithThumbWidth(ScreenUtils.getScreenWidth(this) / 3);
				gridFragment.setSingleMode(true);
				gridFragment.setContext(this);
				gridFragment.setSelectListener(this);
				gridFragment.loadImages(items, false);
				getSupportFragmentManager().beginTransaction()
						.add(R.id.fl_single_container, gridFragment).commitAllowingStateLoss();
			} else {
				gridFragment.clearGrid();
				gridFragment.setContext(this);
				gridFragment.loadImages(items, true);
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				showGrid(ft);
				ft.commitAllowingStateLoss();
			}

			titleText.setText(singleAdapter.getBucketName(selectedAlbumIndex));
		}
	}

	/**
	 * Adds 0.5 before truncating to round non-negative results. For example, 5 dp at density 2.75
	 * is 13.75, plus 0.5 gives 14.25, so 14 px.
	 */
	public int dpToPx(Context context, float dp) {
		Resources r = context.getResources();
		return (int) (dp * r.getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The inverse rounding: 14 px at density 2.75 is 5.09, plus 0.5 gives 5.59, so 5 dp.
	 */
	public int pxToDp(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private void playAppearAnimation() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.appear);
		singlePhotoList.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation anim) { }
			public void onAnimationRepeat(Animation animation) { }
			public void onAnimationStart(Animation animation) { }
		});
	}

	/**
	 * Dismisses the progress dialog whether or not an index arrived. It builds the bucket adapter
	 * and attaches it only while the list view still exists, since onDestroy nulls that view. A
	 * pending request from loadRecentPhotos fills the grid from bucket 0 without showing the list;
	 * otherwise the list and grid are shown with the appear animation.
	 */
	private void onSingleAlbumsLoaded(AlbumIndex index) {
		if (index == null) {
			dismissProcessDialog();
			return;
		}
		dismissProcessDialog();
		List<List<ImageMediaItem>> bucketList = index.getSortedFolders();
		bucketList.size();
		singleAdapter = new BucketListAdapter(this);
		if (singlePhotoList != null) {
			singleAdapter.setListView(singlePhotoList);
			singleAdapter.setData(index, bucketList);
			singlePhotoList.setAdapter(singleAdapter);
			if (awaitingAlbums) {
				awaitingAlbums = false;
				if (singleAdapter.getCount() > 0) {
					List<ImageMediaItem> items = (List<ImageMediaItem>) singleAdapter.getItem(0);
					if (showCameraItem && items.size() > 0 && !items.get(0).isCameraItem()) {
						ImageMediaItem item = new ImageMediaItem();
						item.setCameraItem(true);
						items.add(0, item);
					}
					if (items.size() > 0 && gridFragment == null) {
						gridFragment = CollagePhotoGridFragment
								.newInstanceWithThumbWidth(ScreenUtils.getScreenWidth(this) / 3);
						gridFragment.setSingleMode(true);
						gridFragment.setContext(this);
						gridFragment.setSelectListener(this);
						gridFragment.loadImages(items, false);
						getSupportFragmentManager().beginTransaction()
								.add(R.id.fl_single_container, gridFragment).commitAllowingStateLoss();
					} else if (items.size() > 0 && gridFragment != null) {
						gridFragment.clearGrid();
						gridFragment.setContext(this);
						gridFragment.loadImages(items, true);
						FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
						showGrid(ft);
						ft.commitAllowingStateLoss();
					}
				}
			} else {
				singlePhotoList.setVisibility(View.VISIBLE);
				findViewById(R.id.fl_single_container).setVisibility(View.VISIBLE);
				if (showSingleList) {
					galleryIcon.setVisibility(View.INVISIBLE);
				} else {
					galleryIcon.setVisibility(View.INVISIBLE);
				}
				playAppearAnimation();
			}
		}
	}

	/**
	 * These selection and confirmation callbacks do nothing here. Confirmed URIs and items are
	 * dropped unless a subclass overrides the methods.
	 */
	public void onUriChanged(Uri uri) { }
	public void onUriPairChanged(Uri prev, Uri current) { }

	public void onMediaItemChanged(ImageMediaItem item) { }

	@Override public void onUrisConfirmed(List<Uri> uris) { }
	@Override public void onItemsConfirmed(List<Uri> uris, List<ImageMediaItem> items) { }

	/**
	 * Destroys the thumbnail loader, releases the grid, strips and nulls both list views, and
	 * frees the adapters' bitmaps. Late loader callbacks and animation ends check those nulls and
	 * stop.
	 */
	@Override
    public void onDestroy() {
	    ThumbnailLoader.destroy();
		if (gridFragment != null) {
			gridFragment.releaseResources();
			gridFragment = null;
		}
	    if (this.singlePhotoList != null) singlePhotoList.removeAllViewsInLayout();
	    if (albumRecycler != null) albumRecycler.removeAllViewsInLayout();
		this.singlePhotoList = null;
		this.albumRecycler = null;
		if (singleAdapter != null) singleAdapter.clearBitmaps();
		if (albumAdapter != null) albumAdapter.recycleBitmaps();
		singleAdapter = null;
		albumAdapter = null;
		super.onDestroy();
    }
	/**
	 * Gives the pre-API-11 loader path an activity context from inside anonymous listeners.
	 */
	public Context getActivityContext() { return this; }

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onPause()
	{
		// The dialog is dismissed before pausing so it does not outlive the visible window.
		dismissProcessDialog();
		super.onPause();
	}

	@Override public void onSelectionCleared() { }
	@Override public void onGalleryOpened() { }
    @Override public void onCameraOpened() { }
	@Override
	public void onSelectionFull() { }
	@Override public void onPreviewClosed() { }

	public void setShowSingleList(boolean show) {
		this.showSingleList = show;
	}

	/**
	 * Empty hook, called each time the gallery button opens the bucket list.
	 */
	public void onAlbumListChanged() {

	}

	/**
	 * Does nothing if external storage is not mounted. The camera writes to .tmpb/capture.jpg, and
	 * any old copy is deleted first so the result is always the new shot. A failure to start the
	 * capture is swallowed, and the result returns under REQUEST_CAPTURE.
	 */
	public void openCamera() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return;

        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/");
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, "capture.jpg");
        if (file.exists()) {
			try { file.delete(); } catch (Exception e) { }
        }
        Uri uri = Uri.fromFile(file);

		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, REQUEST_CAPTURE);
		} catch (Exception e) {
		}
	}
	/**
	 * Asks the system for an image picker under REQUEST_PICK. If no picker can start, the
	 * exception is swallowed and nothing happens.
	 */
	public void openGallery() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_PICK);
		} catch (Exception e) {
		}
	}

	public void hideSingleList() {
        if (singlePhotoList != null) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.disappear);
            singlePhotoList.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation anim) {
                    // onDestroy may null the list while the fade is still running, so the end
                    // callback checks before touching it.
                    if (singlePhotoList == null) return;
                    singlePhotoList.clearAnimation();
                    singlePhotoList.setVisibility(View.INVISIBLE);
                    if (showSingleList) {
                        galleryIcon.setVisibility(View.VISIBLE);
                    } else {
                        galleryIcon.setVisibility(View.VISIBLE);
                    }
                }
                public void onAnimationRepeat(Animation animation) { }
                public void onAnimationStart(Animation animation) { }
            });
        }
    }

	public void setSpanCount(int count) {
		this.spanCount = count;
		if (gridFragment != null) {
		}
	}

	public void setSpacing(int horizontal, int vertical) {
		this.horizontalSpacing = horizontal;
		this.verticalSpacing = vertical;
		if (gridFragment != null) {
		}
	}

	/**
	 * Adds the photo to the bar first, so the text shows the new total; the third pick with the
	 * default maximum reads 3 of 9.
	 */
	@Override
	public void onPhotoChosen(ImageMediaItem item, View view) {
		chooseBar.addItem(item);
		selectedCountText.setText(String.format(
				selectedFormat, chooseBar.getItemCount(), maxCount));
	}

	@Override
	public void onPhotoUnchosen(ImageMediaItem item) {
		selectedCountText.setText(String.format(
				selectedFormat, chooseBar.getItemCount(), maxCount));
		SelectionCounter.getInstance().decrement(item.getPath());
		gridFragment.removePath(item.getPath());
	}

	@Override
	public void onChooseBarChanged() {
	}

	@Override
	public void onCancelClick() {
	}

	@Override
	public void onPreviewRequested() {
	}

	/**
	 * Default limit used by the count text until setMaxCount replaces it.
	 */
	int maxCount = 9;

	/**
	 * Pressing or dragging shrinks the OK button to 0.9 and cancels its current animation. Any
	 * other touch action restores full size and restarts that animation. Returning false lets the
	 * click listener still fire.
	 */
	private void initAnimations(){
		okButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_MOVE) {
					okButton.setScaleX(0.9f);
					okButton.setScaleY(0.9f);
					if (okButton.getAnimation() != null) {
						okButton.getAnimation().cancel();
					}
				} else {
					okButton.setScaleX(1.0f);
					okButton.setScaleY(1.0f);
					if (okButton.getAnimation() != null) {
						okButton.getAnimation().start();
					}
				}
				return false;
			}
		});
		// The pop-in grows from nothing to 1.1 around the button's centre over 300 ms. When it
		// ends, a pulse between 1.0 and 1.1 starts, taking 750 ms each way and reversing forever,
		// so one full cycle takes 1.5 s.
		Animation anim = new ScaleAnimation(0.0f, 1.1f, 0.0f, 1.1f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(300);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation anim) {
				Animation pulse = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF,
						0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				pulse.setDuration(750);
				pulse.setRepeatMode(Animation.REVERSE);
				pulse.setRepeatCount(Animation.INFINITE);
				// Stored with setAnimation so the touch handler can cancel and restart the pulse
				// through getAnimation.
				okButton.setAnimation(pulse);
				okButton.startAnimation(okButton.getAnimation());
			}
			public void onAnimationRepeat(Animation animation) { }
			public void onAnimationStart(Animation animation) { }
		});
		okButton.startAnimation(anim);
	}

	/**
	 * Shrinks the button from 1.1 to nothing around its centre over 300 ms. At the end it cancels
	 * whatever animation the button then holds.
	 */
	private void playHideAnimation(){
		Animation anim = new ScaleAnimation(1.1f, 0.0f, 1.1f, 0.0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(300);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation anim) {
				if (okButton.getAnimation() != null)
					okButton.getAnimation().cancel();
			}
			public void onAnimationRepeat(Animation animation) { }
			public void onAnimationStart(Animation animation) { }
		});
		okButton.startAnimation(anim);
	}

	@Override
	public void onStop() {
		// Destroyed here and again in onDestroy. It is created in initViews, which runs from
		// onCreate, and ThumbnailLoader.load makes a fresh one on the next load after a stop.
		ThumbnailLoader.destroy();
		playHideAnimation();
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
	}

	/**
	 * The private constructor means only code inside this class can create one. A click opens the
	 * system picker through openGallery.
	 */
	class GalleryClickListener implements View.OnClickListener {
		private GalleryClickListener() { }

		@Override
		public void onClick(View view) {
			openGallery();
		}
	}

	/**
	 * Unlike openCamera, this writes the photo to cameraPath, which was built in onCreate.
	 */
	class CameraClickListener implements View.OnClickListener {
		private CameraClickListener() { }

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
			// The capture goes out under REQUEST_PICK, not REQUEST_CAPTURE, so a result handler
			// sees it under that code.
			startActivityForResult(intent, REQUEST_PICK);
		}
	}

}
