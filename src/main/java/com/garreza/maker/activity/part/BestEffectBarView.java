/*
 * Builds a two-level effect picker. The first level lists groups: a built-in art group at index 0,
 * followed by groups found as folders under resourceRoot on external storage. The second level
 * lists the effects of the chosen group and adds a strength bar. initView loads every effect from
 * EffectManager, gathers group thumbnails and names in parallel lists, and calls getData, which
 * puts a NewEffectAdapter over the thumbnails. Choosing a group fills visibleEffects, swaps the
 * RecyclerView to an EffectAdapter over that list and shows outerLayout; tapping outerLayout calls
 * getData again to go back to the groups. Selections, strength changes, cancel, OK and store taps
 * are all reported to one EffectBarListener.
 */
package com.garreza.maker.activity.part;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garreza.maker.adapter.EffectAdapter;
import com.garreza.maker.adapter.NewEffectAdapter;
import com.garreza.maker.utils.RecyclerItemDecoration;
import com.selvarel.bitslice.EffectManager;
import com.selvarel.bitslice.EventLogger2;
import com.selvarel.bitslice.FileUtils2;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.FilterLikeEntry;
import com.selvarel.bitslice.SeekBarTinter;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom view widget for interactive effect and filter controls.
 */
@SuppressLint("ViewConstructor")
public class BestEffectBarView extends LinearLayout implements View.OnClickListener {

    private RecyclerView effectList;
    private SeekBar strengthSeekBar;
    private LinearLayout seekLayout;
    private LinearLayout scrollContent;
    private EffectAdapter effectAdapter;
    private HorizontalScrollView scrollMenu;
    private FrameLayout flContainer;
    private ImageView ivIcon;
    /**
     * Null until setOnEffectBarViewListener is called, and every callback checks for that.
     */
    private EffectBarListener listener;
    private NewEffectAdapter groupAdapter;

    /**
     * Index 0 holds the built-in art icon. Index k of 1 or more holds the thumbnail of group
     * groupNames[k - 1]. The two lists are always appended together, which keeps this one-place
     * offset.
     */
    private ArrayList<Bitmap> thumbnails;
    private ArrayList<String> groupNames;
    /**
     * Every entry from EffectManager, in its original order. Group filtering always reads from
     * this array and never changes it.
     */
    private FilterLikeEntry[] effects;
    private LinearLayout outerLayout;
    private ImageView previewIcon;
    /**
     * The effects shown at the second level. EffectAdapter positions index into this list, not
     * into effects.
     */
    private ArrayList<FilterLikeEntry> visibleEffects;
    private Activity activity;
    protected Bitmap sourceBitmap;
    private TextView titleView;
    /**
     * The number of leading effects the art group shows.
     */
    private int defaultCount = 6;
    private String resourceRoot = Environment.getExternalStorageDirectory() + "/PhotoCollagePro/.Resource/Effect/";
    private List<String> resourceDirs;

    @Override
    public void onClick(View v) {
        // Only taps on fl_1 are handled; any other view passed here is ignored.
        if (v.getId() == R.id.fl_1) {
            this.toggleEffectList();
        }
    }

    /**
     * Show or hide effect list.
     */
    private void toggleEffectList() {
        // The list and the iv_1_ view are shown or hidden together. Hiding also hides the strength
        // bar.
        if (this.effectList.getVisibility() != View.VISIBLE) {
            this.effectList.setVisibility(View.VISIBLE);
            this.findViewById(R.id.iv_1_).setVisibility(View.VISIBLE);
        } else {
            this.effectList.setVisibility(View.GONE);
            this.findViewById(R.id.iv_1_).setVisibility(View.GONE);
            this.seekLayout.setVisibility(View.GONE);
        }
        this.postScrollTo(0);
    }

    /**
     * Scroll internal menu view.
     */
    private void postScrollTo(int position) {
        // Posting delays the scroll until the scroll view's queued work has run. The strength bar
        // is hidden right away.
        this.scrollMenu.post(() -> BestEffectBarView.this.scrollMenuTo(position));
        this.seekLayout.setVisibility(View.GONE);
    }

    /**
     * Scroll menu to position.
     */
    private void scrollMenuTo(int position) {
        this.scrollMenu.scrollTo(position, (int) this.scrollMenu.getY());
    }

    /**
     * Listener interface for effect events.
     */
    public interface EffectBarListener {
        /**
         * position is the index within the effects shown for the current group, not the index in
         * the full effects array.
         */
        void onEffectSelected(FilterEntry effect, int position);
        /**
         * value is the strength bar's progress, 0 to 10.
         */
        void onIntensityChanged(int value);
        /**
         * Receives true from OK and from the store button, and false from cancel.
         */
        void onConfirmChanged(boolean isConfirm);
    }

    /**
     * Sets the listener for effect events.
     */
    public void setOnEffectBarViewListener(EffectBarListener listener) {
        this.listener = listener;
    }

    /**
     * Constructor for the widget view.
     */
    public BestEffectBarView(Activity activity, Bitmap sourceBitmap) {
        super(activity);
        // The activity is the context for the adapters and is also used to start the store screen.
        this.activity = activity;
        this.sourceBitmap = sourceBitmap;
        this.initView();
    }

    /**
     * Initialize the effect selection layout and widgets.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_square_effect, this, true);
        this.strengthSeekBar = (SeekBar) findViewById(R.id.seekBar);

        EffectManager effectManager = new EffectManager(activity);
        // Each item is cast to FilterLikeEntry, so an item of any other type would throw
        // ClassCastException here.
        int count = effectManager.getCount();
        effects = new FilterLikeEntry[count];
        for (int i = 0; i < count; i++) {
            effects[i] = (FilterLikeEntry) effectManager.getItem(i);
        }

        visibleEffects = new ArrayList<>();
        thumbnails = new ArrayList<>();
        groupNames = new ArrayList<>();

        // Added before any downloaded group so that it takes index 0, which getData treats as the
        // art group.
        thumbnails.add(drawableToBitmap(getResources().getDrawable(R.drawable.effect_art)));

        // Keeps the first defaultCount effects. With 10 effects that means indices 0 to 5; with 4
        // effects, all four are kept.
        for (int i = 0; i < effects.length; i++) {
            if (i < defaultCount)
                visibleEffects.add(effects[i]);
        }

        this.ivIcon = (ImageView) findViewById(R.id.iv_1);
        this.outerLayout = (LinearLayout) findViewById(R.id.ll_outer);
        this.effectList = (RecyclerView) findViewById(R.id.rlv_1);
        // Stays hidden until a group is chosen in getData.
        this.outerLayout.setVisibility(View.GONE);

        // Each downloaded effect group has a folder holding a "<name>.png" thumbnail
        resourceDirs = FileUtils2.listImageFiles(resourceRoot, "");
        // Example: an entry ".../Effect/Retro" gives the name "Retro". The code then lists
        // ".../Effect/Retro/Retro" and keeps the file named exactly "Retro.png".
        for (int i = 0; i < resourceDirs.size(); i++) {
            int index = resourceDirs.get(i).lastIndexOf("/");
            String name = resourceDirs.get(i).substring(index + 1, resourceDirs.get(i).length());
            List<String> itemFiles = FileUtils2.listImageFiles(resourceRoot + name + "/" + name, "");
            for (int j = 0; j < itemFiles.size(); j++) {
                int index1 = itemFiles.get(j).lastIndexOf("/");
                String itemName = itemFiles.get(j).substring(index1 + 1, itemFiles.get(j).length());
                // A group without a matching file is left out of both lists, which keeps
                // thumbnails and groupNames aligned.
                if (itemName.equals(name + ".png")) {
                    thumbnails.add(BitmapFactory.decodeFile(itemFiles.get(j)));
                    groupNames.add(name);
                }
            }
        }

        // This one horizontal list is reused for both levels by swapping its adapter.
        this.effectList.addItemDecoration(new RecyclerItemDecoration(10, 10, 0, 0));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        this.effectList.setLayoutManager(layoutManager);

        getData();
        this.outerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the header while it is showing returns to the group level and rebuilds
                // the group adapter.
                if (BestEffectBarView.this.outerLayout.getVisibility() == View.VISIBLE) {
                    BestEffectBarView.this.outerLayout.setVisibility(View.GONE);
                    BestEffectBarView.this.seekLayout.setVisibility(View.GONE);
                    getData();
                }
            }
        });

        findViewById(R.id.ll_tool_cancel).setOnClickListener(BestEffectBarView.this::onCancelClick);
        findViewById(R.id.ll_tool_ok).setOnClickListener(BestEffectBarView.this::onOkClick);
        findViewById(R.id.iv_store).setOnClickListener(BestEffectBarView.this::onStoreClick);

        TextView titleText = (TextView) findViewById(R.id.tv_tool_title);
        titleText.setText(getResources().getText(R.string.square_effect));

        this.scrollMenu = (HorizontalScrollView) findViewById(R.id.scroll_menu);
        this.scrollContent = (LinearLayout) findViewById(R.id.ll_scroll);
        this.seekLayout = (LinearLayout) findViewById(R.id.ll_seek);
        this.seekLayout.setVisibility(View.GONE);
        
        SeekBarTinter.tintProgress(activity, strengthSeekBar);
        // A maximum of 10 with starting progress 10 puts the bar at full strength.
        this.strengthSeekBar.setMax(10);
        this.strengthSeekBar.setProgress(10);
        this.strengthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for both user drags and programmatic setProgress calls, and forwards the
                // raw progress.
                if (BestEffectBarView.this.listener != null) {
                    BestEffectBarView.this.listener.onIntensityChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Handles cancel click.
     */
    private void onCancelClick(View v) {
        if (this.listener != null) {
            this.listener.onConfirmChanged(false);
        }
    }

    /**
     * Handles confirm click.
     */
    private void onOkClick(View v) {
        // Any exception thrown by the listener is swallowed, so a tap on OK never propagates an
        // error.
        try {
            if (this.listener != null) {
                this.listener.onConfirmChanged(true);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Handles store click.
     */
    private void onStoreClick(View v) {
        Intent intent = new Intent();
        // Starts the store activity by class name, with pageFlag 1 and edit "Effect" as extras,
        // and logs an event with source "Effect".
        intent.setClassName(activity, "photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity.ProStoreActivity");
        intent.putExtra("pageFlag", 1);
        intent.putExtra("edit", "Effect");
        EventLogger2.logEvent(activity, "source", "Effect");
        activity.startActivity(intent);
        // After the store is launched, the host is told the edit was confirmed.
        if (this.listener != null) {
            this.listener.onConfirmChanged(true);
        }
    }

    /**
     * Detach the list adapter and release the effect adapter.
     */
    public void release() {
        // The adapter is detached before recycleHolders runs. After this, effectList is null, so
        // the picker must not be used again.
        if (this.effectList != null) {
            this.effectList.setAdapter(null);
            this.effectList = null;
        }
        if (effectAdapter != null) {
            effectAdapter.recycleHolders();
            effectAdapter = null;
        }
    }

    /**
     * Convert drawable to bitmap.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable must have a positive intrinsic size, because Bitmap.createBitmap rejects
        // zero or negative dimensions.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Opaque drawables use RGB_565, and all others use ARGB_8888 to keep alpha.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Load effect data.
     */
    private void getData() {
        // Each call builds a fresh group adapter over thumbnails and drops any adapter that was
        // showing before.
        groupAdapter = new NewEffectAdapter(activity, thumbnails);
        this.effectList.setAdapter(groupAdapter);
        groupAdapter.setClickListener(new NewEffectAdapter.EffectClickListener() {
            @Override
            public void onEffectSelected(int position) {
                // Position 0 is the built-in art group, which shows the first defaultCount
                // effects.
                if (position == 0) {
                    BestEffectBarView.this.visibleEffects.clear();
                    BestEffectBarView.this.visibleEffects = new ArrayList<>();
                    for (int i = 0; i < BestEffectBarView.this.effects.length; i++) {
                        if (i < defaultCount)
                            BestEffectBarView.this.visibleEffects.add(BestEffectBarView.this.effects[i]);
                    }
                    BestEffectBarView.this.outerLayout.setVisibility(View.VISIBLE);
                    BestEffectBarView.this.ivIcon.setImageResource(R.drawable.effect_art);
                    BestEffectBarView.this.effectAdapter = new EffectAdapter(BestEffectBarView.this.activity, BestEffectBarView.this.visibleEffects);
                    BestEffectBarView.this.effectList.setAdapter(BestEffectBarView.this.effectAdapter);
                    effectAdapter.setListener(new EffectAdapter.EffectItemListener() {
                        @Override
                        public void onItemSelected(int position) {
                            BestEffectBarView.this.effectAdapter.setSelectedPosition(position);
                            // position indexes visibleEffects.
                            FilterEntry effect = BestEffectBarView.this.visibleEffects.get(position);
                            if (BestEffectBarView.this.listener != null) {
                                BestEffectBarView.this.listener.onEffectSelected(effect, position);
                            }
                            // After a pick, the strength bar is shown. setProgress clamps 100 to
                            // the maximum of 10, so the bar lands at full strength.
                            BestEffectBarView.this.seekLayout.setVisibility(View.VISIBLE);
                            BestEffectBarView.this.strengthSeekBar.setProgress(100);
                        }
                    });
                } else {
                    // For a downloaded group, visibleEffects gets every effect whose getName()
                    // equals the group name. Example: position 2 reads groupNames[1].
                    BestEffectBarView.this.outerLayout.setVisibility(View.VISIBLE);
                    BestEffectBarView.this.visibleEffects.clear();
                    for (int j = 0; j < BestEffectBarView.this.effects.length; j++) {
                        if (groupNames.size() > 0) {
                            if (BestEffectBarView.this.effects[j].getName().equals(groupNames.get(position - 1)))
                                BestEffectBarView.this.visibleEffects.add(BestEffectBarView.this.effects[j]);
                        }
                    }
                    // After the loop, the header icon is thumbnails[position], the chosen group's
                    // own thumbnail.
                    for (int i = 1; i < BestEffectBarView.this.thumbnails.size(); i++) {
                        BestEffectBarView.this.ivIcon.setImageBitmap(BestEffectBarView.this.thumbnails.get(position));
                    }
                    // A new EffectAdapter is built over the newly filtered list, replacing the
                    // previous one.
                    BestEffectBarView.this.effectAdapter = new EffectAdapter(BestEffectBarView.this.activity, BestEffectBarView.this.visibleEffects);
                    BestEffectBarView.this.effectList.setAdapter(BestEffectBarView.this.effectAdapter);
                    effectAdapter.setListener(new EffectAdapter.EffectItemListener() {
                        @Override
                        public void onItemSelected(int position) {
                            BestEffectBarView.this.effectAdapter.setSelectedPosition(position);
                            FilterEntry effect = BestEffectBarView.this.visibleEffects.get(position);
                            if (BestEffectBarView.this.listener != null) {
                                BestEffectBarView.this.listener.onEffectSelected(effect, position);
                            }
                            BestEffectBarView.this.seekLayout.setVisibility(View.VISIBLE);
                            BestEffectBarView.this.strengthSeekBar.setProgress(100);
                        }
                    });
                }
            }
        });
    }
}
