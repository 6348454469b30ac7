/*
 * Sets up the photo grid of the collage picker on top of PhotoGridFragment.
 * newInstanceWithThumbWidth puts the thumbnail width into the arguments, and every onCreate zeroes
 * the shared SelectionCounter. onCreateView lets the base build the view, resumes loading and only
 * then tells the GridStateListener. The listener hears of the view's end before the base tears it
 * down, and clearGrid empties the adapter before other photos load.
 */
package com.garreza.maker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garreza.maker.sysphotoselector.PhotoGridFragment;
import com.selvarel.bitslice.SelectionCounter;

/**
 * The collage picker's grid of photos: the album grid with the picker screen's listeners. The
 * count of chosen photos starts at zero with each new grid, and the GridStateListener hears when
 * its view is made and taken down.
 */
public class CollagePhotoGridFragment extends PhotoGridFragment {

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

    private GridStateListener stateListener;

    public static CollagePhotoGridFragment newInstanceWithThumbWidth(int thumbPicWidth) {
        CollagePhotoGridFragment f = new CollagePhotoGridFragment();
        Bundle args = new Bundle();
        // Kept in the fragment arguments, which the framework restores when it recreates the
        // fragment.
        args.putInt("thumbPicWidth", thumbPicWidth);
        f.setArguments(args);
        return f;
    }

    public void setStateListener(GridStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Takes the thumbnails off the grid before other photos are loaded into it.
     */
    public void clearGrid() {
        // There is nothing to clear before the base has made its adapter.
        if (gridAdapter != null) {
            gridAdapter.clearImages();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The counter is one shared instance, so everything that uses it sees this reset.
        SelectionCounter.getInstance().reset();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        resumeLoading();
        // Called after the base view exists, so the listener may reach into the grid.
        if (stateListener != null) {
            stateListener.onGridAttached();
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        // Runs before super, so the listener is told while the view still exists.
        if (stateListener != null) {
            stateListener.onGridDetached();
        }
        super.onDestroyView();
    }
}
