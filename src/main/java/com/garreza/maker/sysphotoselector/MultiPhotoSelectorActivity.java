/*
 * Runs a full-screen multi-photo picker: it loads the device's image folders in the background,
 * lists them, and on a tap shows that folder's pictures in a PhotoGridFragment placed in the
 * container view. Picks from the grid arrive through the PhotoSelectListener callbacks, are added
 * to the PhotoChooseBarView, and refresh a "selected of max" counter built from the photo_selected
 * format string. The album list and the grid take turns on screen. Opening a folder hides the
 * list, and the back button either hides the grid again or closes the activity when the list is
 * already showing. The OK button hands confirmation to the choose bar.
 */
package com.garreza.maker.sysphotoselector;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.selvarel.bitslice.R;
import com.selvarel.bitslice.ScreenUtils;
import com.selvarel.bitslice.SelectionCounter;
import com.selvarel.bitslice.ThumbnailLoader;

import java.util.List;

public class MultiPhotoSelectorActivity extends FragmentActivityTemplate implements PhotoGridFragment.PhotoSelectListener, PhotoChooseBarView.OnChooseClickListener, ActivityLifecycle {
    /**
     * Built only in showAlbums once folders are loaded, so the list has no items to tap before
     * this adapter exists.
     */
    BucketListAdapter albumAdapter;

    Button okButton;

    TextView titleText;

    ImageView backButton;

    /**
     * Created on the first album tap and reused for every later folder. The back button relies on
     * it being non-null whenever the album list is invisible, which holds because the list is
     * hidden only after this field is assigned.
     */
    PhotoGridFragment gridFragment;

    ListView albumList;

    PhotoChooseBarView chooseBar;

    TextView counterText;

    /**
     * Format string with two integer slots, filled as (chosen count, maxSelection) each time the
     * counter text is refreshed.
     */
    String selectedFormat;

    /**
     * Upper limit shown in the counter text; setMaxSelection changes it and also passes it to the
     * choose bar.
     */
    int maxSelection = 9;

    int minSelection = 1;

    private int gridColumns = 4;

    private int visibleStart = 0;

    private int visibleEnd = 0;

    /**
     * Returns the activity itself; it is passed to AlbumLoaderTask as its Context.
     */
    public Context getActivityContext() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so the no-title
        // request and the fullscreen flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ps_multi_selector);
        // The thumbnail loader is set up before the list or grid can ask for thumbnails. onStart
        // creates it again and onStop destroys it, tying it to the visible lifetime.
        ThumbnailLoader.create();
        albumList = (ListView) findViewById(R.id.listView1);

        okButton = (Button) findViewById(R.id.btOK);

        selectedFormat = getResources().getString(R.string.photo_selected);
        counterText = (TextView) findViewById(R.id.tx_middle);
        // Starts the counter at 0 of maxSelection; with the default limit the two slots read 0 and
        // 9.
        counterText.setText(String.format(selectedFormat, 0, maxSelection));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation is left to the choose bar, which holds the chosen items.
                chooseBar.confirmSelection();
            }
        });

        // Up to API 10 (GINGERBREAD_MR1), folders load through an AlbumLoaderTask; newer releases
        // use the AlbumLoader singleton. Both paths report through onFolderReady, which fills the
        // list and dismisses the progress dialog.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            AlbumLoaderTask albumTask = new AlbumLoaderTask(getActivityContext(), new ImageSource2());
            albumTask.setListener(new AlbumListener() {
                @Override
                public void onFolderReady(AlbumIndex albumIndex) {
                    showAlbums(albumIndex);
                    dismissProcessDialog();
                }
            });
            albumTask.execute();
        } else {
            AlbumLoader.init(this, new ImageSource2());
            AlbumLoader albumLoader = AlbumLoader.getInstance();
            albumLoader.setListener(new AlbumListener() {
                @Override
                public void onFolderReady(AlbumIndex albumIndex) {
                    showAlbums(albumIndex);
                    // The singleton is released right after its folders have been shown.
                    AlbumLoader.release();
                    dismissProcessDialog();
                }
            });
            albumLoader.loadAlbums();
        }

        titleText = (TextView) findViewById(R.id.tx_title);
        backButton = (ImageView) findViewById(R.id.btBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back works on two levels. With the album list showing, it closes the activity;
                // otherwise it returns from the grid to the list.
                if (albumList.getVisibility() == View.VISIBLE) {
                    closeActivity();
                } else if (!gridFragment.isHidden()) {
                    titleText.setText(getResources().getString(R.string.lib_album));
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // Thumbnail loading for the current folder is paused before the grid is
                    // hidden. The context is set again so the fragment keeps pointing at this
                    // activity.
                    gridFragment.releaseResources();
                    gridFragment.setContext(MultiPhotoSelectorActivity.this);
                    transaction.hide(gridFragment);
                    // commitAllowingStateLoss lets the hide go through even if it runs after the
                    // activity state has been saved.
                    transaction.commitAllowingStateLoss();
                    albumList.setVisibility(View.VISIBLE);
                }
            }
        });

        chooseBar = (PhotoChooseBarView) findViewById(R.id.photoChooseBarView1);
        chooseBar.setOnChooseClickListener(this);

        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<ImageMediaItem> list = (List<ImageMediaItem>) albumAdapter.getItem(position);
                if (gridFragment == null) {
                    // On the first tap the fragment gets a thumbnail width of a quarter of the
                    // screen (a 1080 px wide screen gives 270). It receives the listener and
                    // images before it is attached. Its grid view does not exist yet, so
                    // loadImages skips sizing and onCreateView attaches the adapter it made.
                    gridFragment = PhotoGridFragment.newInstanceWithThumbWidth(ScreenUtils.getScreenWidth(MultiPhotoSelectorActivity.this) / 4);
                    gridFragment.setContext(MultiPhotoSelectorActivity.this);
                    gridFragment.setSelectListener(MultiPhotoSelectorActivity.this);
                    gridFragment.loadImages(list, false);
                    getSupportFragmentManager().beginTransaction().add(R.id.container, gridFragment).commitAllowingStateLoss();
                } else {
                    // Later taps reuse the fragment. Loading for the old folder is paused, a new
                    // adapter takes the new list, and the hidden fragment is shown again.
                    gridFragment.releaseResources();
                    gridFragment.setContext(MultiPhotoSelectorActivity.this);
                    gridFragment.loadImages(list, true);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.show(gridFragment);
                    transaction.commitAllowingStateLoss();
                }

                titleText.setText(albumAdapter.getBucketName(position));
                // The list is made INVISIBLE rather than GONE; the back button checks this
                // visibility to tell whether the grid is showing.
                albumList.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Fills the album list from the loaded index. A null index means nothing was found, and only a
     * toast is shown.
     */
    private void showAlbums(AlbumIndex albumIndex) {
        if (albumIndex != null) {
            List<List<ImageMediaItem>> fs = albumIndex.getSortedFolders();
            Log.v("lb", String.valueOf(fs.size()));
            albumAdapter = new BucketListAdapter(this);
            if (albumList != null) {
                albumAdapter.setListView(albumList);
            }
            albumAdapter.setData(albumIndex, fs);
            albumList.setAdapter(albumAdapter);
        } else {
            final Toast toast = Toast.makeText(this, "No picture!", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Stores the column count in this activity only; the grid fragment keeps its own column count.
     */
    public void setColumnCount(final int columnCount) {
        gridColumns = columnCount;
        if (gridFragment != null) {
        }
    }

    /**
     * Records the visible item range in visibleStart and visibleEnd; nothing else changes.
     */
    public void setVisibleRange(final int start, final int end) {
        visibleStart = start;
        visibleEnd = end;
        if (gridFragment != null) {
        }
    }

    @Override
    public void onDestroy() {
        ThumbnailLoader.destroy();
        if (albumAdapter != null) {
            albumAdapter.clearBitmaps();
        }
        albumAdapter = null;
        if (gridFragment != null) {
            gridFragment.releaseResources();
        }
        gridFragment = null;
        if (chooseBar != null) {
            chooseBar.release();
        }
        chooseBar = null;
        super.onDestroy();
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
    public void onStart() {
        ThumbnailLoader.create();
        super.onStart();
    }

    @Override
    public void onStop() {
        ThumbnailLoader.destroy();
        super.onStop();
    }

    /**
     * Resets the counter text to 0 of the new limit and passes the limit to the choose bar before
     * storing it.
     */
    public void setMaxSelection(final int maxSelection) {
        counterText.setText(String.format(selectedFormat, 0, maxSelection));
        chooseBar.setMax(maxSelection);
        this.maxSelection = maxSelection;
    }

    @Override
    public void onPhotoChosen(final ImageMediaItem item, final View view) {
        chooseBar.addItem(item);
        counterText.setText(String.format(selectedFormat, chooseBar.getItemCount(), maxSelection));
    }

    @Override
    public void onSelectionFull() {
        Toast.makeText(this, String.format(getResources().getString(R.string.photo_selected), maxSelection, maxSelection), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPhotoUnchosen(final ImageMediaItem item) {
        // The shared SelectionCounter is decremented by path so the grid may accept another pick.
        // The counter text takes its count from the choose bar.
        SelectionCounter.getInstance().decrement(item.getPath());
        counterText.setText(String.format(selectedFormat, chooseBar.getItemCount(), maxSelection));
    }

    @Override
    public void onUrisConfirmed(List<Uri> uriList) {
    }

    @Override
    public void onItemsConfirmed(List<Uri> uriList, List<ImageMediaItem> itemList) {
    }

    public List<Uri> getChosenUris() {
        return chooseBar.getChoosedUris();
    }

    /**
     * Preloads items into the choose bar. Null entries are skipped, and nothing happens before
     * onCreate has created the bar.
     */
    public void addChosenItems(List<ImageMediaItem> selectedUris) {
        if (chooseBar != null) {
            for (int i = 0; i < selectedUris.size(); i++) {
                ImageMediaItem selectedUri = selectedUris.get(i);
                if (selectedUri == null) {
                    continue;
                }
                chooseBar.addItem(selectedUri);
            }
            if (counterText != null) {
                counterText.setText(String.format(selectedFormat, chooseBar.getItemCount(), maxSelection));
            }
        }
    }

    /**
     * color is a color resource id. It is resolved and applied to the top bar, album list, middle
     * layout, choose bar and bottom layout.
     */
    protected void setThemeColor(final int color) {
        findViewById(R.id.topbar).setBackgroundColor(getResources().getColor(color));
        findViewById(R.id.listView1).setBackgroundColor(getResources().getColor(color));
        findViewById(R.id.middlelayout).setBackgroundColor(getResources().getColor(color));
        findViewById(R.id.photoChooseBarView1).setBackgroundColor(getResources().getColor(color));
        findViewById(R.id.layout_bottom).setBackgroundColor(getResources().getColor(color));
    }

    @Override
    public void onLifecyclePause() {

    }

    @Override
    public void onLifecycleResume() {

    }

    @Override
    public void onSaveState() {

    }

    @Override
    public void onWindowFocusChanged() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onConfigChanged() {

    }

    public void closeActivity() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
