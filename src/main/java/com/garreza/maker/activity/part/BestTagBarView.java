/*
 * Implements a tag-editing bar: it inflates a layout with a row of keyboard, color, font and
 * background buttons plus OK and cancel, and each of the last three buttons reveals one picker
 * panel after hiding the others and the soft keyboard. The pickers are RecyclerViews fed from
 * fixed lists of color resource ids, typefaces built from assets, and background drawables. Taps
 * on a picker and changes to its seek bar are forwarded to an OnTagNewListener, or dropped while
 * none is set. The host builds the view with its EditText, then sets the listener, and may call
 * clickKeyboard, postSetSize and finally release.
 */
package com.garreza.maker.activity.part;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garreza.maker.adapter.TagBgAdapter;
import com.garreza.maker.adapter.TagColorAdapter;
import com.garreza.maker.adapter.TagFontAdapter;
import com.selvarel.bitslice.SeekBarTinter;
import com.base.util.StickerData;
import com.base.util.StickerLoader;
import com.base.util.TagHelper;

import java.util.ArrayList;

public class BestTagBarView extends FrameLayout implements View.OnClickListener {
    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    public static final int MODE_THREE = 3;

    /**
     * Built in initViews around the caller's EditText and the loaded sticker data; release
     * disposes it and clears the reference.
     */
    private TagHelper tagHelper;

    /**
     * A no-argument Handler binds to the looper of the constructing thread, so the view must be
     * created on a thread that has one, normally the UI thread.
     */
    private Handler handler = new Handler();

    private RelativeLayout fontPanel;

    private LinearLayout bgPanel;

    private LinearLayout colorPanel;

    private EditText editText;

    private TextView colorPercentText;

    private TextView bgPercentText;

    private LinearLayout keyboardButton;

    /**
     * The only view resized by applySize.
     */
    private FrameLayout bottomPanel;

    StickerData stickerData;

    /**
     * Holds R.color ids whose indexes match TagColorAdapter positions, so a tapped position can be
     * used directly with get().
     */
    private ArrayList<Integer> colorList = new ArrayList<>();

    private ArrayList<Typeface> fontList = new ArrayList<>();

    /**
     * Thumbnails shown by TagBgAdapter; selectBg looks the tapped position up in bgList instead,
     * so the two lists must keep the same length and order.
     */
    private ArrayList<Integer> bgCircleList = new ArrayList<>();

    private ArrayList<Integer> bgList = new ArrayList<>();

    private ImageView keyboardIcon;

    private ImageView colorIcon;

    private ImageView fontIcon;

    private ImageView bgIcon;

    /**
     * May be null, in which case hidePanels skips hiding the soft keyboard.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Every callback checks this for null, so events raised before a listener is set are lost, not
     * queued.
     */
    public OnTagNewListener tagListener;
    Context context;

    /**
     * The EditText and InputMethodManager are stored before initViews runs because TagHelper
     * captures editText during setup.
     */
    public BestTagBarView(Context context, EditText editText, InputMethodManager inputMethodManager) {
        super(context);

        this.context = context;
        this.editText = editText;
        this.inputMethodManager = inputMethodManager;

        initViews();
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
     * which is what lets the later findViewById calls find them.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_square_tag, this, true);
        keyboardIcon = findViewById(R.id.iv_keyboard);
        colorIcon = findViewById(R.id.iv_color);
        fontIcon = findViewById(R.id.iv_font);
        bgIcon = findViewById(R.id.iv_bg);

        // Runs only after all four icons are found, because selectIcon walks every icon and would
        // throw on one still null.
        selectIcon(keyboardIcon);

        // Each id is routed to onClick, which tells them apart by view id.
        int[] clickableViews = {
                R.id.ll_tag_ok, R.id.ll_tag_cancel,
                R.id.ll_tag_keyboard,
                R.id.ll_tag_color, R.id.ll_tag_font,
                R.id.ll_tag_bg
        };

        for (int clickableView : clickableViews) {
            findViewById(clickableView).setOnClickListener(this);
        }

        bottomPanel = findViewById(R.id.fl_bottom);
        fontPanel = findViewById(R.id.rl_font);
        bgPanel = findViewById(R.id.ll_bg);
        colorPanel = findViewById(R.id.ll_color);
        keyboardButton = findViewById(R.id.ll_tag_keyboard);

        // Loaded synchronously on every construction and handed only to TagHelper.
        stickerData = StickerLoader.load(context, StickerLoader.LoadType.STICKERALL);

        tagHelper = new TagHelper(context, editText, stickerData);

        setupPickers();
    }

    private void setupPickers() {
        findViewById(R.id.iv_add).setOnClickListener(BestTagBarView::onAddClicked);

        colorPercentText = (TextView) findViewById(R.id.tv_color);
        SeekBar seekBar = findViewById(R.id.seekBar);
        SeekBarTinter.tintProgress(context, seekBar);
        // The progress and its label are set before the change listener is attached further down,
        // so this initial 100 does not reach tagListener.
        seekBar.setProgress(100);
        colorPercentText.setText("100%");

        RecyclerView colorRecyclerView = findViewById(R.id.rlv_color);
        colorRecyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        // Clearing first keeps the list at exactly 28 entries, positions 0 to 27, even if setup
        // runs again.
        colorList.clear();
        colorList.add(R.color.tag_color_1);
        colorList.add(R.color.tag_color_2);
        colorList.add(R.color.tag_color_3);
        colorList.add(R.color.tag_color_4);
        colorList.add(R.color.tag_color_5);
        colorList.add(R.color.tag_color_6);
        colorList.add(R.color.tag_color_7);
        colorList.add(R.color.tag_color_8);
        colorList.add(R.color.tag_color_9);
        colorList.add(R.color.tag_color_10);
        colorList.add(R.color.tag_color_11);
        colorList.add(R.color.tag_color_12);
        colorList.add(R.color.tag_color_13);
        colorList.add(R.color.tag_color_14);
        colorList.add(R.color.tag_color_15);
        colorList.add(R.color.tag_color_16);
        colorList.add(R.color.tag_color_17);
        colorList.add(R.color.tag_color_18);
        colorList.add(R.color.tag_color_19);
        colorList.add(R.color.tag_color_20);
        colorList.add(R.color.tag_color_21);
        colorList.add(R.color.tag_color_22);
        colorList.add(R.color.tag_color_23);
        colorList.add(R.color.tag_color_24);
        colorList.add(R.color.tag_color_25);
        colorList.add(R.color.tag_color_26);
        colorList.add(R.color.tag_color_27);
        colorList.add(R.color.tag_color_28);

        //初始化TagColorAdapter
        TagColorAdapter tagColorAdapter = new TagColorAdapter(colorList, context);
        colorRecyclerView.setAdapter(tagColorAdapter);
        // The adapter reports only a position; selectColor turns it into a colorList entry.
        tagColorAdapter.setClickListener(position -> this.selectColor(tagColorAdapter, position));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows the raw progress, so 40 becomes "40%", and the same integer is
                // passed on without scaling.
                colorPercentText.setText(progress + "%");
                if (tagListener != null) {
                    tagListener.onColorAlphaChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        RecyclerView fontRecyclerView = findViewById(R.id.rlv_font);
        // No orientation is given, so this list scrolls vertically, unlike the horizontal color
        // and background lists.
        fontRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        fontList.clear();
        // Each face is created from assets here, when the view is built, not when it is first
        // shown; entries 0 to 16 are asset fonts.
        fontList.add(Typeface.createFromAsset(context.getAssets(), "font/Alex_Brush_ROB.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "font/ALLEGRO.TTF"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "font/always_forever.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "font/AmaticSC_Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "font/BAUHS93.TTF"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "font/BEBAS.TTF"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "font/Blackout_Two_AM.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "font/Brain_Flower.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "font/Dancing_Script.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "font/FREESCPT.TTF"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "font/Helvetica.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "font/Impact.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "font/ITC_Avant_Garde_Gothic_LT_Extra_Light.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "font/Joyful_Juliana.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "font/KOMIKA.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "font/Ostrich_Bold.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "font/cbs.ttf"));
        // The four system styles follow the asset fonts at positions 17 to 20, giving 21 entries
        // in all.
        fontList.add(Typeface.defaultFromStyle(Typeface.NORMAL));
        fontList.add(Typeface.defaultFromStyle(Typeface.BOLD));
        fontList.add(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
        fontList.add(Typeface.defaultFromStyle(Typeface.ITALIC));

        //初始化TagFontAdapter
        TagFontAdapter tagFontAdapter = new TagFontAdapter(fontList, context);
        fontRecyclerView.setAdapter(tagFontAdapter);
        tagFontAdapter.setClickListener(position -> this.selectFont(tagFontAdapter, position));

        bgPercentText = (TextView) findViewById(R.id.tv_bg);
        SeekBar bgSeekBar = findViewById(R.id.seekBar_bg);
        SeekBarTinter.tintProgress(context, bgSeekBar);
        // As with the color bar, progress is set before the listener exists, so the starting 100
        // is not reported.
        bgSeekBar.setProgress(100);
        bgPercentText.setText("100%");

        RecyclerView bgRecyclerView = findViewById(R.id.rlv_bg);
        bgRecyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        // Eight circle thumbnails, indexes 0 to 7, used only for display in the picker.
        bgCircleList.clear();
        bgCircleList.add(R.drawable.xml_tag_bg_0_circle);
        bgCircleList.add(R.drawable.xml_tag_bg_1_circle);
        bgCircleList.add(R.drawable.xml_tag_bg_2_circle);
        bgCircleList.add(R.drawable.xml_tag_bg_3_circle);
        bgCircleList.add(R.drawable.xml_tag_bg_4_circle);
        bgCircleList.add(R.drawable.xml_tag_bg_5_circle);
        bgCircleList.add(R.drawable.xml_tag_bg_6_circle);
        bgCircleList.add(R.drawable.xml_tag_bg_7_circle);

        // Eight full backgrounds in the same order; tapping thumbnail 3 sends xml_tag_bg_3 to the
        // listener.
        bgList.clear();
        bgList.add(R.drawable.xml_tag_bg_0);
        bgList.add(R.drawable.xml_tag_bg_1);
        bgList.add(R.drawable.xml_tag_bg_2);
        bgList.add(R.drawable.xml_tag_bg_3);
        bgList.add(R.drawable.xml_tag_bg_4);
        bgList.add(R.drawable.xml_tag_bg_5);
        bgList.add(R.drawable.xml_tag_bg_6);
        bgList.add(R.drawable.xml_tag_bg_7);

        //初始化TagBgAdapter
        TagBgAdapter tagBgAdapter = new TagBgAdapter(bgCircleList, context);
        bgRecyclerView.setAdapter(tagBgAdapter);
        tagBgAdapter.setClickListener(position -> this.selectBg(tagBgAdapter, position));

        bgSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same as the color bar: the raw progress is both the label value and the value
                // sent to onBgAlphaChanged.
                bgPercentText.setText(progress + "%");
                if (tagListener != null) {
                    tagListener.onBgAlphaChanged(progress);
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

    private static void onAddClicked(View view) {

    }

    /**
     * Panel buttons first hide every panel and then show their own; calling hidePanels after
     * setVisibility would hide the panel just opened.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_tag_keyboard) {
            selectIcon(keyboardIcon);
            hidePanels();
            if (tagListener != null) {
                tagListener.onKeyboardRequest();
            }
        } else if (id == R.id.ll_tag_ok) {
            // OK and cancel close any open panel and the keyboard, then report true or false
            // through onConfirm.
            hidePanels();
            if (tagListener != null) {
                tagListener.onConfirm(true);
            }
        } else if (id == R.id.ll_tag_cancel) {
            hidePanels();
            if (tagListener != null) {
                tagListener.onConfirm(false);
            }
        } else if (id == R.id.ll_tag_color) {
            selectIcon(colorIcon);
            hidePanels();
            colorPanel.setVisibility(View.VISIBLE);
        } else if (id == R.id.ll_tag_font) {
            selectIcon(fontIcon);
            hidePanels();
            fontPanel.setVisibility(View.VISIBLE);
        } else if (id == R.id.ll_tag_bg) {
            selectIcon(bgIcon);
            hidePanels();
            bgPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter is told the new position first so its highlight updates even with no listener;
     * for example, position 0 sends R.color.tag_color_1.
     */
    private void selectColor(TagColorAdapter tagColorAdapter, int position) {
        tagColorAdapter.setSelectedPosition(position);
        if (tagListener != null) {
            // This passes the colorList entry, an R.color resource id, not a resolved
            // ARGB value.
            tagListener.onColorSelected(colorList.get(position));
        }
    }

    /**
     * Position maps straight into fontList, so position 17 sends the default normal typeface.
     */
    private void selectFont(TagFontAdapter tagFontAdapter, int position) {
        tagFontAdapter.setSelectedPosition(position);
        if (tagListener != null) {
            tagListener.onFontSelected(fontList.get(position));
        }
    }

    /**
     * The position indexes bgList, not the thumbnail list the adapter displays.
     */
    private void selectBg(TagBgAdapter tagBgAdapter, int position) {
        tagBgAdapter.setSelectedPosition(position);
        if (tagListener != null) {
            tagListener.onBgSelected(bgList.get(position));
        }
    }

    /**
     * Every icon is cleared first, so at most one stays selected; a view whose id matches none of
     * the four icons leaves all of them cleared.
     */
    private void selectIcon(View view) {
        ImageView[]
                iconArray = new ImageView[]{keyboardIcon, colorIcon, fontIcon, bgIcon};
        for (ImageView icon : iconArray) {
            icon.setSelected(false);
        }

        int id = view.getId();
        if (id == R.id.iv_keyboard) {
            view.setSelected(true);
        } else if (id == R.id.iv_color) {
            view.setSelected(true);
        } else if (id == R.id.iv_font) {
            view.setSelected(true);
        } else if (id == R.id.iv_bg) {
            view.setSelected(true);
        }
    }

    /**
     * Sets all three panels to GONE, then hides the soft keyboard using the EditText's window
     * token, but only when an InputMethodManager was supplied and reports itself active.
     */
    private void hidePanels() {
        fontPanel.setVisibility(GONE);
        bgPanel.setVisibility(GONE);
        colorPanel.setVisibility(GONE);

        if (inputMethodManager != null) {
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setOnTagNewListenerListener(OnTagNewListener onSquareTagListener) {
        tagListener = onSquareTagListener;
    }

    /**
     * performClick goes through onClick, so this selects the keyboard icon, hides the panels and
     * calls onKeyboardRequest like a real tap.
     */
    public void clickKeyboard() {
        keyboardButton.performClick();
    }

    // The second argument is not used; only width and height are applied.
    public void postSetSize(int width, int unused, int height) {
        // Posting defers the resize until the handler's looper reaches this message, so it runs
        // after the current UI work has finished.
        handler.post(() -> BestTagBarView.this.applySize(width, height));
    }

    /**
     * Replaces the bottom panel's layout params with LinearLayout params of exactly width by
     * height, discarding any margins or weight set before.
     */
    private void applySize(int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        bottomPanel.setLayoutParams(params);
    }

    /**
     * Callbacks raised by the bar; the two alpha methods receive the seek bar progress unchanged,
     * and onConfirm gets true for OK and false for cancel.
     */
    public interface OnTagNewListener {
        void onKeyboardRequest();
        void onColorSelected(int color);
        void onFontSelected(Typeface font);
        void onConfirm(boolean ok);
        void onBgSelected(int bgId);
        void onBgAlphaChanged(int percent);
        void onColorAlphaChanged(int percent);
    }

    /**
     * Disposes the helper once and then nulls it, so calling release again does nothing.
     */
    public void release() {
        if (tagHelper != null) {
            tagHelper.dispose();
        }
        tagHelper = null;
    }
}
