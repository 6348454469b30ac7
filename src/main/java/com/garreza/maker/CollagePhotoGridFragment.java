package com.garreza.maker;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garreza.maker.service.ImageMediaItem;
import com.garreza.maker.sysphotoselector.PhotoGridFragment;
import com.selvarel.bitslice.ImageGridAdapter2;
import com.selvarel.bitslice.ScreenUtils;
import com.selvarel.bitslice.SelectionCounter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The collage picker's grid of photos. A tap chooses the photo while SelectionCounter allows one
 * more (the same photo may be chosen again); at the limit it reports onSelectionFull instead. The
 * count starts at zero with each new grid.
 */
public class CollagePhotoGridFragment extends Fragment {

    /**
     * The grid's listener: the picks, and the picker screen's other events.
     */
    public interface OnCollageGridListener extends PhotoGridFragment.PhotoSelectListener {
        void onSelectionCleared();

        void onGalleryOpened();

        void onCameraOpened();

        void onPreviewClosed();

        void onChooseBarChanged();

        void onCancelClick();

        void onPreviewRequested();
    }

    public interface GridStateListener {
        void onGridAttached();

        void onGridDetached();
    }

    private static final int COLUMN_COUNT = 4;

    private Context context;
    private OnCollageGridListener selectListener;
    private GridStateListener stateListener;
    private ImageGridAdapter2 gridAdapter;
    private GridView gridView;
    private boolean singleMode = false;
    private List<ImageMediaItem> images = new ArrayList<ImageMediaItem>();
    private Bitmap placeholderBitmap;

    public static CollagePhotoGridFragment newInstanceWithThumbWidth(int thumbPicWidth) {
        CollagePhotoGridFragment f = new CollagePhotoGridFragment();
        Bundle args = new Bundle();
        args.putInt("thumbPicWidth", thumbPicWidth);
        f.setArguments(args);
        return f;
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSelectListener(OnCollageGridListener listener) {
        this.selectListener = listener;
    }

    public void setStateListener(GridStateListener listener) {
        this.stateListener = listener;
    }

    public int getItemCount() {
        return images.size();
    }

    /**
     * Thumbnail of the newest photo shown, or null while the grid is empty.
     */
    public Bitmap getPlaceholderBitmap() {
        return placeholderBitmap;
    }

    /**
     * Shows images, newest first. The list is sorted in place.
     */
    public void loadImages(List<ImageMediaItem> images, boolean reload) {
        releaseResources();
        Collections.sort(images, new Comparator<ImageMediaItem>() {
            public int compare(ImageMediaItem a, ImageMediaItem b) {
                return a.getDateAdded() < b.getDateAdded() ? 1 : (a.getDateAdded() > b.getDateAdded() ? -1 : 0);
            }
        });
        this.images = images;
        placeholderBitmap = images.isEmpty() ? null : images.get(0).getThumbnail(context, 120);
        gridAdapter = new ImageGridAdapter2(context);
        gridAdapter.setData(images);
        if (gridView != null) {
            attachAdapter();
        }
    }

    private void attachAdapter() {
        gridAdapter.setGridView(gridView);
        int itemWidth = ScreenUtils.getScreenWidth(context) / COLUMN_COUNT;
        gridAdapter.setItemSize(itemWidth, (ScreenUtils.getScreenHeight(context) / itemWidth + 2) * COLUMN_COUNT + 3);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * Takes the thumbnails off the grid before other photos are loaded into it.
     */
    public void clearGrid() {
        if (gridAdapter != null) {
            gridAdapter.clearImages();
        }
    }

    /**
     * Stops loading thumbnails; the photos stay listed.
     */
    public void releaseResources() {
        if (gridAdapter != null) {
            gridAdapter.pauseLoading();
        }
    }

    /**
     * The chosen count of the photo at path changed.
     */
    public void removePath(String path) {
        if (gridAdapter != null) {
            gridAdapter.removePath(path);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectionCounter.getInstance().reset();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) {
            context = getActivity();
        }
        View v = inflater.inflate(singleMode ? R.layout.single_image_grid_fragment : R.layout.mult_image_grid_fragment,
                container, false);
        gridView = (GridView) v.findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectListener == null) {
                    return;
                }
                if (SelectionCounter.getInstance().canSelectMore()) {
                    ImageMediaItem item = (ImageMediaItem) gridAdapter.getItem(position);
                    selectListener.onPhotoChosen(item, view);
                    SelectionCounter.getInstance().increment(item.getPath());
                    gridAdapter.removePath(item.getPath());
                } else {
                    selectListener.onSelectionFull();
                }
            }
        });
        if (gridAdapter == null) {
            gridAdapter = new ImageGridAdapter2(context);
        }
        attachAdapter();
        gridAdapter.resumeLoading();
        if (stateListener != null) {
            stateListener.onGridAttached();
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        if (stateListener != null) {
            stateListener.onGridDetached();
        }
        gridView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
    }
}
