/*
 * An abstract photo-picker screen that lists the device's pictures and hands the chosen one to a
 * subclass. Photos come from an AlbumIndex built by ImageSource2: loadAllPhotos merges every
 * folder into one list, a horizontal album strip and a drop-down bucket list show the folders, and
 * choosing a folder reloads the grid. A single PhotoGridFragment in single-select mode is created
 * on the first load and then reused: it is emptied with releaseResources, refilled with loadImages
 * and shown through showGrid. The pendingFirstLoad flag links loadAllPhotos to the asynchronous
 * callbacks onAlbumLoaded and onBucketsLoaded, which fill the grid with the first folder when the
 * merged list was empty. Grid taps arrive in onPhotoChosen, and camera or picker results arrive in
 * onActivityResult, which passes them to the abstract onPicked.
 */
package com.garreza.maker.sysphotoselector;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.content.Intent;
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garreza.maker.activity.FragmentActivityTemplate;
import com.garreza.maker.service.ImageMediaItem;
import com.garreza.maker.view.PhotoChooseBarView;
import com.selvarel.bitslice.ActivityLifecycle;
import com.selvarel.bitslice.AlbumIndex;
import com.selvarel.bitslice.AlbumListener;
import com.selvarel.bitslice.AlbumLoader;
import com.selvarel.bitslice.AlbumLoaderTask;
import com.selvarel.bitslice.BucketListAdapter;
import com.selvarel.bitslice.ImageSource2;
import com.selvarel.bitslice.ScreenUtils;
import com.selvarel.bitslice.ThumbnailLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Grid taps reach this activity through onPhotoChosen, because each branch that creates the grid
 * fragment registers this activity as its select listener.
 */
public abstract class CollagePhotoSelectorActivity extends FragmentActivityTemplate implements PhotoGridFragment.PhotoSelectListener, ActivityLifecycle {
    /**
     * This field is static, so every instance shares it. Each onCreate overwrites it with the
     * "source" extra, and getStringExtra gives null when the intent has no such extra.
     */
    protected static String source = "edit";
    PhotoChooseBarView chooseBarView;
    protected static final int REQUEST_PICK = 1;
    protected static final int REQUEST_CAPTURE = 2;
    private int selectCount = 4;
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    private boolean showCameraItem = false;
    private PhotoGridFragment photoGridFragment = null;
    private ListView singlePhotoList;
    private boolean pendingFirstLoad = false;
    private boolean bucketsShown = false;
    private boolean alternateLayout = false;
    /**
     * The value is -1 until a row of the drop-down bucket list is tapped, and then holds that
     * row's position.
     */
    private int selectedBucketPosition = -1;
    private BucketListAdapter bucketListAdapter;
    private String photoPath;
    private ImageView galleryButton;
    private GridView gridView;
    private RecyclerView albumRecyclerView;
    private AlbumAdapter albumAdapter;
    /**
     * This field is used only inside onActivityResult, which opens the stream there and closes it
     * in the finally block.
     */
    private FileInputStream tempInputStream = null;
    TextView titleText;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ps_single_selector);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        photoPath = Environment.getExternalStorageDirectory().getPath();
        // The pattern is year, month and day followed by seconds and milliseconds, with no hours
        // or minutes. The result gives a name such as MT plus 13 digits plus .jpg in the storage
        // root, and it is fixed for the life of this activity instance.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddssSSS");
        photoPath = photoPath + "/MT" + simpleDateFormat.format(new Date()) + ".jpg";
        horizontalSpacing = ScreenUtils.dpToPx(this, 5.0F);
        verticalSpacing = horizontalSpacing;
        // initViews needs the content view set above, and it also creates and fills the grid
        // fragment, so it must run after setContentView.
        initViews();
        setSelectCount(selectCount);
        setSpacing(horizontalSpacing, verticalSpacing);
        Intent intent = getIntent();
        source = intent.getStringExtra("source");
    }

    private void setupAlbumList() {
        albumRecyclerView = (RecyclerView) findViewById(R.id.rlv_album);
        // The strip scrolls horizontally. Its adapter is bound only in onAlbumLoaded, after the
        // folders have loaded.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        albumRecyclerView.setLayoutManager(manager);
        albumAdapter = new AlbumAdapter(this);
        // On API 10 and below, a fresh AlbumLoaderTask is built each time, using getLoaderContext.
        // On newer versions the shared AlbumLoader singleton is used, and it is released inside
        // the callback, so every later load has to call init again.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            AlbumLoaderTask task = new AlbumLoaderTask(this.getLoaderContext(), new ImageSource2());
            task.setListener(new AlbumListener() {
                @Override
                public void onFolderReady(AlbumIndex index) {
                    CollagePhotoSelectorActivity.this.onAlbumLoaded(index);
                }
            });
            task.execute();
        } else {
            AlbumLoader.init(this, new ImageSource2());
            AlbumLoader loader = AlbumLoader.getInstance();
            loader.setListener(new AlbumListener() {
                @Override
                public void onFolderReady(AlbumIndex index) {
                    CollagePhotoSelectorActivity.this.onAlbumLoaded(index);
                    AlbumLoader.release();
                }
            });
            loader.loadAlbums();
        }
        albumAdapter.setOnItemClickListener(new AlbumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The selection and the view_select marker are updated before the list is read.
                // The "recently" row undoes both by passing -1 and hiding the marker.
                albumAdapter.setSelectedPosition(position);
                findViewById(R.id.view_select).setVisibility(View.VISIBLE);
                if (albumAdapter == null) return;
                List<ImageMediaItem> photos = (List) albumAdapter.getItem(position);
                // The camera cell is put at index 0 of the adapter's own list, so the change
                // stays. Checking the first element stops it from being added twice. For example,
                // a folder of 3 photos becomes 4 entries on the first tap, and a second tap finds
                // the camera cell already at index 0 and adds nothing.
                if (showCameraItem && ((List) photos).size() > 0 && !((ImageMediaItem) ((List) photos).get(0)).isCameraItem()) {
                    ImageMediaItem cameraItem = new ImageMediaItem();
                    cameraItem.setCameraItem(true);
                    ((List) photos).add(0, cameraItem);
                }
                if (photoGridFragment == null) {
                    // Each thumbnail is one third of the screen width; on a 1080-pixel-wide screen
                    // that is 360 pixels. A new fragment is loaded with false and added to
                    // fl_single_container. A reused one is loaded with true and shown through
                    // showGrid.
                    photoGridFragment = PhotoGridFragment.newInstanceWithThumbWidth(ScreenUtils.getScreenWidth(CollagePhotoSelectorActivity.this) / 3);
                    photoGridFragment.setSingleMode(true);
                    photoGridFragment.setContext(CollagePhotoSelectorActivity.this);
                    photoGridFragment.setSelectListener(CollagePhotoSelectorActivity.this);
                    photoGridFragment.loadImages(photos, false);
                    // commitAllowingStateLoss does not throw if the activity state has already
                    // been saved. In that case the change may be lost when the state is restored.
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_single_container, photoGridFragment).commitAllowingStateLoss();
                } else {
                    photoGridFragment.releaseResources();
                    photoGridFragment.setContext(CollagePhotoSelectorActivity.this);
                    photoGridFragment.loadImages(photos, true);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    showGrid(fragmentTransaction);
                    fragmentTransaction.commitAllowingStateLoss();
                }
                titleText.setText(albumAdapter.getBucketTitle(position));
            }
        });
    }

    /**
     * When the index is null this method returns before dismissing the progress dialog.
     * onBucketsLoaded, by contrast, dismisses the dialog in both cases.
     */
    private void onAlbumLoaded(AlbumIndex index) {
        if (index == null) return;
        dismissProcessDialog();
        List<List<ImageMediaItem>> folders = index.getSortedFolders();
        if (albumRecyclerView != null) {
            albumAdapter.setRecyclerView(albumRecyclerView);
            albumAdapter.setData(index, folders);
            albumRecyclerView.setAdapter(albumAdapter);
            // pendingFirstLoad is set by loadAllPhotos when the merged list was empty. Whichever
            // callback runs first with the flag set, this one or onBucketsLoaded, clears it and
            // fills the grid with folder 0. If folder 0 has no photos, nothing more happens here.
            if (this.pendingFirstLoad) {
                this.pendingFirstLoad = false;
                List<ImageMediaItem> bucketPhotos;
                if (albumAdapter.getItemCount() > 0) {
                    bucketPhotos = (List) albumAdapter.getItem(0);
                    if (showCameraItem && bucketPhotos.size() > 0 && !bucketPhotos.get(0).isCameraItem()) {
                        ImageMediaItem cameraItem = new ImageMediaItem();
                        cameraItem.setCameraItem(true);
                        bucketPhotos.add(0, cameraItem);
                    }
                    if (bucketPhotos.size() > 0 && photoGridFragment == null) {
                        photoGridFragment = PhotoGridFragment.newInstanceWithThumbWidth(ScreenUtils.getScreenWidth(CollagePhotoSelectorActivity.this) / 3);
                        photoGridFragment.setSingleMode(true);
                        photoGridFragment.setContext(CollagePhotoSelectorActivity.this);
                        photoGridFragment.setSelectListener(CollagePhotoSelectorActivity.this);
                        photoGridFragment.loadImages(bucketPhotos, false);
                        getSupportFragmentManager().beginTransaction().add(R.id.fl_single_container, photoGridFragment).commitAllowingStateLoss();
                        return;
                    } else if (bucketPhotos.size() > 0 && photoGridFragment != null) {
                        photoGridFragment.releaseResources();
                        photoGridFragment.setContext(CollagePhotoSelectorActivity.this);
                        photoGridFragment.loadImages(bucketPhotos, true);
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        showGrid(transaction);
                        transaction.commitAllowingStateLoss();
                        return;
                    }
                }
            } else {
                // This is the normal path with no pending first load: the strip and the grid
                // container are simply made visible.
                albumRecyclerView.setVisibility(View.VISIBLE);
                findViewById(R.id.fl_single_container).setVisibility(View.VISIBLE);
            }
        }
    }

    public void initViews() {
        // The thumbnail loader is created before any grid loads. onStop and onDestroy both call
        // ThumbnailLoader.destroy.
        ThumbnailLoader.create();
        if (singlePhotoList != null) {
            singlePhotoList.removeAllViewsInLayout();
        }
        singlePhotoList = null;
        gridView = (GridView) findViewById(R.id.gridView);
        singlePhotoList = (ListView) findViewById(R.id.lv_single_photo);
        titleText = (TextView) findViewById(R.id.tx_title);
        ((ImageView) findViewById(R.id.single_selector_camera)).setOnClickListener(new CaptureClickListener());
        this.galleryButton = (ImageView) findViewById(R.id.single_selector_gallery);
        // The album strip starts loading in the background before loadAllPhotos runs below. The
        // strip therefore fills in later, through onAlbumLoaded.
        setupAlbumList();
        findViewById(R.id.ll_recently).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reloads the merged list of all folders, hides the selection marker, clears
                // the strip's selection with -1 and puts back the default title.
                loadAllPhotos();
                findViewById(R.id.view_select).setVisibility(View.INVISIBLE);
                albumAdapter.setSelectedPosition(-1);
                titleText.setText(getResources().getString(R.string.lib_album));
            }
        });
        findViewById(R.id.back_container).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Any visibility other than INVISIBLE, including GONE, counts as an open bucket
                // list. The list is then hidden at once, without the disappear animation, and the
                // activity stays open. Only when the list is already hidden does this button
                // finish the activity.
                if (singlePhotoList.getVisibility() != View.INVISIBLE) {
                    bucketsShown = false;
                    singlePhotoList.clearAnimation();
                    singlePhotoList.setVisibility(View.INVISIBLE);
                    galleryButton.setVisibility(View.VISIBLE);
                } else finish();
            }
        });
        findViewById(R.id.single_selector_gallery).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // bucketsShown toggles the bucket list. When the list is opened, the process
                // dialog is shown first. Cached buckets are shown straight away. Otherwise they
                // load in the background, and onBucketsLoaded shows them with its non-pending
                // branch.
                if (bucketsShown) {
                    bucketsShown = false;
                    hideBucketList();
                    galleryButton.setVisibility(View.VISIBLE);
                } else {
                    bucketsShown = true;
                    showProcessDialog();
                    if (bucketListAdapter != null) {
                        singlePhotoList.setVisibility(View.VISIBLE);
                        dismissProcessDialog();
                        if (alternateLayout) galleryButton.setVisibility(View.INVISIBLE);
                        else galleryButton.setVisibility(View.INVISIBLE);
                        animateBucketsIn();
                    } else {
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                            AlbumLoaderTask task = new AlbumLoaderTask(CollagePhotoSelectorActivity.this.getLoaderContext(), new ImageSource2());
                            task.setListener(new AlbumListener() {
                                public void onFolderReady(AlbumIndex index) {
                                    onBucketsLoaded(index);
                                }
                            });
                            task.execute();
                        } else {
                            AlbumLoader.init(CollagePhotoSelectorActivity.this, new ImageSource2());
                            AlbumLoader albumLoader = AlbumLoader.getInstance();
                            albumLoader.setListener(new AlbumListener() {
                                public void onFolderReady(AlbumIndex index) {
                                    onBucketsLoaded(index);
                                    AlbumLoader.release();
                                }
                            });
                            albumLoader.loadAlbums();
                        }
                    }
                    // onSelectionDone is called as soon as the list is opened, before any
                    // background load has finished.
                    onSelectionDone();
                }
            }
        });
        singlePhotoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If the buckets have not been loaded yet, this simulates a tap on the gallery
                // button, which starts the load, and the tap on the row is dropped.
                if (bucketListAdapter == null) {
                    CollagePhotoSelectorActivity.this.findViewById(R.id.single_selector_gallery).performClick();
                    return;
                }
                List<ImageMediaItem> photos = (List) bucketListAdapter.getItem(position);
                if (showCameraItem && photos.size() > 0 && !photos.get(0).isCameraItem()) {
                    ImageMediaItem cameraItem = new ImageMediaItem();
                    cameraItem.setCameraItem(true);
                    photos.add(0, cameraItem);
                }
                selectedBucketPosition = position;
                if (photoGridFragment == null) {
                    photoGridFragment = PhotoGridFragment.newInstanceWithThumbWidth(ScreenUtils.getScreenWidth(CollagePhotoSelectorActivity.this) / 3);
                    photoGridFragment.setSingleMode(true);
                    photoGridFragment.setContext(CollagePhotoSelectorActivity.this);
                    photoGridFragment.setSelectListener(CollagePhotoSelectorActivity.this);
                    photoGridFragment.loadImages(photos, false);
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_single_container, photoGridFragment).commitAllowingStateLoss();
                } else {
                    photoGridFragment.releaseResources();
                    photoGridFragment.setContext(CollagePhotoSelectorActivity.this);
                    photoGridFragment.loadImages(photos, true);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    showGrid(fragmentTransaction);
                    fragmentTransaction.commitAllowingStateLoss();
                }
                titleText.setText(bucketListAdapter.getBucketName(position));
                // The list fades out with the disappear animation. When the animation ends, the
                // list is hidden and the gallery button is shown again, so the new folder's grid
                // is visible behind it.
                final Animation animation = AnimationUtils.loadAnimation(CollagePhotoSelectorActivity.this, R.anim.disappear);
                singlePhotoList.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        bucketsShown = false;
                        singlePhotoList.clearAnimation();
                        singlePhotoList.setVisibility(View.INVISIBLE);
                        if (alternateLayout) galleryButton.setVisibility(View.VISIBLE);
                        else galleryButton.setVisibility(View.VISIBLE);
                    }

                    public void onAnimationRepeat(Animation animation) {}

                    public void onAnimationStart(Animation animation) {}
                });
            }
        });

        // loadAllPhotos always leaves photoGridFragment set, so setScrollListener below must come
        // after it. Both scroll callbacks do nothing.
        loadAllPhotos();

        photoGridFragment.setScrollListener(new PhotoGridFragment.GridScrollListener() {
            @Override
            public void onScrollToTop() {

            }

            @Override
            public void onScrollToBottom() {
            }
        });
    }

    private void loadAllPhotos() {
        // The whole external storage root is indexed on the calling thread, here the UI thread. A
        // null index returns at once, so the count and placeholder below are not updated.
        final AlbumIndex index = new ImageSource2().loadAlbumIndex(this, Environment.getExternalStorageDirectory().getPath());
        if (index == null) {
            return;
        }
        List<List<ImageMediaItem>> list = index.getSortedFolders();
        List<ImageMediaItem> allPhotos = new ArrayList<>();
        // 第一次加载时,bucketListAdapter = null, 设置 pendingFirstLoad = true
        if (list.size() != 0) {
            // The folders are joined in the order getSortedFolders returns them. For example,
            // folders of 5, 0 and 3 photos give 8 entries, or 9 with the camera cell.
            for (int i = 0; i < list.size(); i++) {
                allPhotos.addAll(list.get(i));
            }
            if (showCameraItem && allPhotos.size() > 0 && !allPhotos.get(0).isCameraItem()) {
                ImageMediaItem cameraItem = new ImageMediaItem();
                cameraItem.setCameraItem(true);
                allPhotos.add(0, cameraItem);
            }
            // When any folder exists, this first pair of branches creates the grid or refills it,
            // even when every folder is empty.
            if (list.size() != 0 && photoGridFragment == null) {
                photoGridFragment = PhotoGridFragment.newInstanceWithThumbWidth(ScreenUtils.getScreenWidth(CollagePhotoSelectorActivity.this) / 3);
                photoGridFragment.setSingleMode(true);
                photoGridFragment.setContext(CollagePhotoSelectorActivity.this);
                photoGridFragment.setSelectListener(CollagePhotoSelectorActivity.this);
                photoGridFragment.loadImages(allPhotos, false);
                getSupportFragmentManager().beginTransaction().add(R.id.fl_single_container, photoGridFragment).commitAllowingStateLoss();
            } else if (list.size() != 0 && photoGridFragment != null) {
                photoGridFragment.releaseResources();
                photoGridFragment.setContext(CollagePhotoSelectorActivity.this);
                photoGridFragment.loadImages(allPhotos, true);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                showGrid(transaction);
                transaction.commitAllowingStateLoss();
            } else if (allPhotos.size() > 0 && photoGridFragment == null) {
                photoGridFragment = PhotoGridFragment.newInstanceWithThumbWidth(ScreenUtils.getScreenWidth(CollagePhotoSelectorActivity.this) / 3);
                photoGridFragment.setSingleMode(true);
                photoGridFragment.setContext(CollagePhotoSelectorActivity.this);
                photoGridFragment.setSelectListener(CollagePhotoSelectorActivity.this);
                photoGridFragment.loadImages(allPhotos, false);
                getSupportFragmentManager().beginTransaction().add(R.id.fl_single_container, photoGridFragment).commitAllowingStateLoss();
            } else if (allPhotos.size() > 0 && photoGridFragment != null) {
                photoGridFragment.releaseResources();
                photoGridFragment.setContext(CollagePhotoSelectorActivity.this);
                photoGridFragment.loadImages(allPhotos, true);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                showGrid(transaction);
                transaction.commitAllowingStateLoss();
            }
        } else {
            // With no folders, the buckets are loaded in the background when they are not cached,
            // and the pending flag lets the callback fill the grid. When they are cached, only the
            // first bucket's list gets the camera cell.
            if (bucketListAdapter == null) {
                pendingFirstLoad = true;
                loadBuckets();
            } else {
                List<ImageMediaItem> bucketPhotos = (List) bucketListAdapter.getItem(0);
                if (showCameraItem && bucketPhotos.size() > 0 && !bucketPhotos.get(0).isCameraItem()) {
                    ImageMediaItem cameraItem = new ImageMediaItem();
                    cameraItem.setCameraItem(true);
                    bucketPhotos.add(0, cameraItem);
                }
            }
        }
        // Guarantees a fragment to read the count and placeholder from. A fragment created here has
        // no photos and is not added to the container yet; showGrid adds it on the first load that
        // fills it.
        if (photoGridFragment == null) {
            photoGridFragment = PhotoGridFragment.newInstanceWithThumbWidth(ScreenUtils.getScreenWidth(this) / 3);
            photoGridFragment.setSingleMode(true);
            photoGridFragment.setContext(this);
            photoGridFragment.setSelectListener(this);
        }
        TextView tvCount = (TextView) findViewById(R.id.tv_count);
        // The count comes from the fragment, not from allPhotos. With 42 items the label reads
        // "(42)".
        tvCount.setText("(" + photoGridFragment.getItemCount() + ")");
        ((ImageView) findViewById(R.id.iv_photo)).setImageBitmap(photoGridFragment.getPlaceholderBitmap());
    }

    /**
     * Shows the reloaded grid, adding it to the container first when it was never added (the
     * grid loadAllPhotos makes over an empty gallery).
     */
    private void showGrid(FragmentTransaction transaction) {
        // show only affects a fragment that is already added. A new fragment has to be added to
        // fl_single_container instead.
        if (photoGridFragment.isAdded()) transaction.show(photoGridFragment);
        else transaction.add(R.id.fl_single_container, photoGridFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadBuckets() {
        // This returns once buckets have been loaded. The adapter is assigned only in
        // onBucketsLoaded, so a call made before that callback still starts a load.
        if (this.bucketListAdapter != null) {
            return;
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            AlbumLoaderTask task = new AlbumLoaderTask(this.getLoaderContext(), new ImageSource2());
            task.setListener(new AlbumListener() {
                public void onFolderReady(AlbumIndex index) {
                    CollagePhotoSelectorActivity.this.onBucketsLoaded(index);
                }
            });
            task.execute();
            return;
        }
        AlbumLoader.init(this, new ImageSource2());
        AlbumLoader loader = AlbumLoader.getInstance();
        loader.setListener(new AlbumListener() {
            public void onFolderReady(AlbumIndex index) {
                CollagePhotoSelectorActivity.this.onBucketsLoaded(index);
                AlbumLoader.release();
            }
        });
        loader.loadAlbums();
    }

    public void setShowCamera(boolean showCamera) {
        showCameraItem = showCamera;
    }

    public int dpToPx(Context context, float dp) {
        context.getResources();
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 5 dp at density
        // 2.75 gives 13.75 + 0.5 = 14.25, which becomes 14.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public int pxToDp(Context context, float px) {
        // This rounds the same way as dpToPx. For example, 100 px at density 3 gives 33.33 + 0.5 =
        // 33.83, which becomes 33.
        return (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    private void animateBucketsIn() {
        // The appear animation is started on singlePhotoList. The listener attached here has no
        // actions.
        Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.appear);
        singlePhotoList.startAnimation(animationIn);
        animationIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {}

            public void onAnimationRepeat(Animation animation) {}

            public void onAnimationStart(Animation animation) {}
        });
    }

    private void onBucketsLoaded(AlbumIndex index) {
        if (index != null) {
            dismissProcessDialog();
            List<List<ImageMediaItem>> folders = index.getSortedFolders();
            folders.size();
            // A new adapter is built on every call and replaces any earlier one. It is bound only
            // while singlePhotoList exists, which it no longer does after onDestroy.
            bucketListAdapter = new BucketListAdapter(this);
            if (singlePhotoList != null) {
                bucketListAdapter.setListView(singlePhotoList);
                bucketListAdapter.setData(index, folders);
                singlePhotoList.setAdapter(bucketListAdapter);
                // This is the pending first load from loadAllPhotos: the first bucket fills the
                // grid, the bucket list stays hidden, and the method returns.
                if (this.pendingFirstLoad) {
                    this.pendingFirstLoad = false;
                    List<ImageMediaItem> bucketPhotos;
                    if (bucketListAdapter.getCount() > 0) {
                        bucketPhotos = (List) bucketListAdapter.getItem(0);
                        if (showCameraItem && bucketPhotos.size() > 0 && !bucketPhotos.get(0).isCameraItem()) {
                            ImageMediaItem cameraItem = new ImageMediaItem();
                            cameraItem.setCameraItem(true);
                            bucketPhotos.add(0, cameraItem);
                        }
                        if (bucketPhotos.size() > 0 && photoGridFragment == null) {
                            photoGridFragment = PhotoGridFragment.newInstanceWithThumbWidth(ScreenUtils.getScreenWidth(CollagePhotoSelectorActivity.this) / 3);
                            photoGridFragment.setSingleMode(true);
                            photoGridFragment.setContext(CollagePhotoSelectorActivity.this);
                            photoGridFragment.setSelectListener(CollagePhotoSelectorActivity.this);
                            photoGridFragment.loadImages(bucketPhotos, false);
                            getSupportFragmentManager().beginTransaction().add(R.id.fl_single_container, photoGridFragment).commitAllowingStateLoss();
                            return;
                        } else if (bucketPhotos.size() > 0 && photoGridFragment != null) {
                            photoGridFragment.releaseResources();
                            photoGridFragment.setContext(CollagePhotoSelectorActivity.this);
                            photoGridFragment.loadImages(bucketPhotos, true);
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            showGrid(transaction);
                            transaction.commitAllowingStateLoss();
                            return;
                        }
                    }
                } else {
                    // This is the path for a tap on the gallery button: the bucket list and the
                    // grid container appear, the gallery button is hidden, and the list animates
                    // in.
                    singlePhotoList.setVisibility(View.VISIBLE);
                    findViewById(R.id.fl_single_container).setVisibility(View.VISIBLE);
                    if (alternateLayout) galleryButton.setVisibility(View.INVISIBLE);
                    else galleryButton.setVisibility(View.INVISIBLE);
                    animateBucketsIn();
                }
            }
            return;
        }
        // A null index still dismisses the dialog that the gallery button opened.
        dismissProcessDialog();
    }

    public void onDestroy() {
        // Loaders and views are torn down first, then the adapters' bitmaps are released, and
        // super.onDestroy runs last.
        ThumbnailLoader.destroy();
        if (photoGridFragment != null) {
            photoGridFragment.resumeLoading();
            photoGridFragment = null;
        }
        if (this.singlePhotoList != null) {
            this.singlePhotoList.removeAllViewsInLayout();
        }
        if (this.albumRecyclerView != null) {
            this.albumRecyclerView.removeAllViewsInLayout();
        }
        this.singlePhotoList = null;
        this.albumRecyclerView = null;
        if (this.bucketListAdapter != null) {
            this.bucketListAdapter.clearBitmaps();
        }
        if (this.albumAdapter != null) {
            this.albumAdapter.recycleBitmaps();
        }
        this.bucketListAdapter = null;
        this.albumAdapter = null;
        super.onDestroy();
    }

    public void onStart() {
        super.onStart();
    }

    public void onPause() {
        dismissProcessDialog();
        super.onPause();
    }

    public void onStop() {
        ThumbnailLoader.destroy();
        super.onStop();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware back key always finishes the activity, even while the bucket list is
            // open. The on-screen back button closes the list first.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPhotoChosen(ImageMediaItem photo, View v) {
        // The camera cell starts openCamera. For a photo, the subclass hooks run in this order:
        // onPhotoUri with a file URI built from the path, onPhotoUris with that URI and the item's
        // own URI, then onItemSelected. onPicked is not called for grid taps.
        if (photo.isCameraItem()) {
            openCamera();
        } else {
            Uri photoUri = Uri.fromFile(new File(photo.getPath()));
            onPhotoUri(photoUri);    //选中的相片
            onPhotoUris(photoUri, photo.getUri());
            onItemSelected(photo);
        }
    }

    public void setAlternateLayout(boolean alternate) {
        alternateLayout = alternate;
    }

    public void openCamera()
    {
        // When external storage is not mounted, nothing happens and no error hook is called.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            File captureDir = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/");
            if (!captureDir.exists())
            {
                captureDir.mkdirs();
            }
            // The shot always goes to .tmpb/capture.jpg under the storage root, the same path
            // onActivityResult reads for REQUEST_CAPTURE. Any earlier file there is deleted first.
            File captureFile = new File(captureDir, "capture.jpg");
            if (captureFile.exists())
            {
                try
                {
                    captureFile.delete();
                }
                catch (Exception e)
                {
                }
            }
            Uri captureUri = Uri.fromFile(captureFile);
            try
            {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                startActivityForResult(intent, REQUEST_CAPTURE);
            }
            catch (Exception e)
            {
                // Failures to start the camera, such as having no app that handles the intent, go
                // to the subclass as the exception's toString.
                onCaptureError(e.toString());
            }
        }
    }

    public void openGallery() {
        try {
            // Results come back under REQUEST_PICK, the same code the camera button uses, so
            // onActivityResult handles them in its photoPath branch.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK);
        } catch (Exception e) {
            onPickError(e.toString());
        }
    }

    /**
     * -1 is RESULT_OK, and request code 1 is REQUEST_PICK, which the camera button
     * (CaptureClickListener) uses. The returned Intent is ignored; a pick is read from photoPath,
     * and a REQUEST_CAPTURE shot from .tmpb/capture.jpg. Opening the stream only checks that the
     * file exists. If it is missing, onPicked
     * is skipped and only a stack trace is printed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (-1 == resultCode && requestCode == 1) {
            try {
                tempInputStream = new FileInputStream(photoPath);
                onPicked(Uri.parse("file://" + photoPath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (tempInputStream != null) tempInputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } else if (-1 == resultCode && requestCode == REQUEST_CAPTURE) {
            // The capture file is passed to onPicked without first checking that it exists.
            onPicked(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/", "capture.jpg")));
        }
    }

    public void hideBucketList() {
        if (singlePhotoList != null) {
            Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.disappear);
            singlePhotoList.startAnimation(animationIn);
            animationIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The null check matters because onDestroy clears singlePhotoList, and the
                    // animation may end after that.
                    if (singlePhotoList != null) {
                        singlePhotoList.clearAnimation();
                        singlePhotoList.setVisibility(View.INVISIBLE);
                        if (alternateLayout) {
                            galleryButton.setVisibility(View.VISIBLE);
                        } else {
                            galleryButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public void setSpacing(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items added gives an empty options menu.
        return true;
    }

    /**
     * onPicked receives the camera-button photo and REQUEST_CAPTURE shots from onActivityResult.
     * The hooks with empty bodies below are optional for subclasses.
     */
    public abstract void onPicked(Uri uri);

    public void onPhotoUris(Uri arg0, Uri arg1) {}

    public void onItemSelected(ImageMediaItem item) {}

    public abstract void onCaptureError(String message);

    public void onSelectionDone() {}

    public void onPhotoUri(Uri uri) {}

    public abstract void onPickError(String message);

    /**
     * This context is used only for AlbumLoaderTask on API 10 and below. Subclasses may override
     * it.
     */
    public Context getLoaderContext()
    {
        return this;
    }

    /**
     * The camera button writes to the photoPath fixed in onCreate, so repeated shots in one
     * activity instance overwrite the same file. The result comes back under REQUEST_PICK.
     */
    class CaptureClickListener implements View.OnClickListener {
        private CaptureClickListener() {}

        public void onClick(View v) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
            startActivityForResult(intent, REQUEST_PICK);
        }
    }
}
