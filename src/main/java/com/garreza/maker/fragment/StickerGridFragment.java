/*
 * Shows the stickers of one StickerGroup in a grid and reports a tapped sticker, together with its
 * group, to a StickerSelectListener. onCreateView reads the group from the arguments, builds a new
 * StickerAdapter for it and wires the click handler. onDestroy disposes of the adapter through
 * release.
 */
package com.garreza.maker.fragment;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selvarel.bitslice.ToggleableEntry;
import com.selvarel.bitslice.StickerAdapter;
import com.selvarel.bitslice.StickerRepository;

/**
 * The group is passed through the constructor and kept in the arguments, so a fragment that the
 * system re-creates through the no-argument constructor finds it again.
 */
@SuppressLint("ValidFragment")
public class StickerGridFragment extends Fragment {

    private GridView gridView ;
    private  StickerAdapter adapter;
    private StickerRepository.StickerGroup group;


    /**
     * The listener is not kept in the arguments, so a re-created fragment drops clicks until
     * setListener is called again.
     */
    private StickerSelectListener listener;

    /**
     * Used when the system re-creates the fragment; the arguments bundle must still carry "group",
     * because onCreateView reads it.
     */
    public StickerGridFragment() {
    }

    @SuppressLint("ValidFragment")
    public StickerGridFragment(StickerRepository.StickerGroup group){
        this.group = group;
        Bundle args = new Bundle();
        args.putSerializable("group", group);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sticker_grid_fragment, container, false);
        gridView = (GridView) root.findViewById(R.id.sticker_gridView);
        // Reading from the arguments here overrides the field, so the view always shows the group
        // stored in the bundle.
        group = (StickerRepository.StickerGroup) getArguments().getSerializable("group");

        // A fresh adapter is built every time the view is created, bound to the group given at
        // construction or restored from the arguments.
        adapter = new StickerAdapter();
        adapter.setContext(getActivity());
        adapter.setStickerGroup( group);
        gridView.setOnItemClickListener((adapterView, view, position, id) -> onStickerClick(adapterView, view, position, id));
        gridView.setAdapter(adapter);

        return root;
    }

    private void onStickerClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes the adapter's items, and each item must be a ToggleableEntry for
        // the cast to succeed.
        ToggleableEntry item = (ToggleableEntry) adapter.getItem(position);
        if(listener != null){
            listener.onStickerSelected(item, group);
        }
    }


    public void setListener(StickerSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        // The adapter is disposed of before the fragment's own teardown runs.
        release();
        super.onDestroy();
    }

    public void release() {
        if(adapter != null)
            adapter.dispose();
    }

    public interface StickerSelectListener{
        public void onStickerSelected(ToggleableEntry selectedItem , StickerRepository.StickerGroup group);
    }
}
