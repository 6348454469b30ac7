/*
 * Builds a bar of tool items from a layout and reports taps to one listener as integer type codes.
 * initView inflates the layout into this RelativeLayout, sizes the layout, blur and sticker items
 * to a fifth of the screen width, and ties each item to a type through bindItem. A tap highlights
 * that item's icon and label and then calls the listener, but only once a listener is set.
 * Highlights add up across taps until clearSelection resets them.
 */
package com.garreza.maker.view;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvarel.bitslice.ScreenUtils;

public class ViewFreeCommonBar extends RelativeLayout {

    /**
     * Codes passed to onItemSelected; the items bound in initView report TYPE_LAYOUT, TYPE_BLUR,
     * TYPE_STICKER, TYPE_TEXT, TYPE_FILTER and TYPE_BACKGROUND.
     */
    public static final int TYPE_LAYOUT = 0;
    public static final int TYPE_BLUR = 1;
    public static final int TYPE_STICKER = 2;
    public static final int TYPE_CUT = 3;
    public static final int TYPE_BORDER = 4;
    public static final int TYPE_SNAP = 5;
    public static final int TYPE_TAG = 6;
    public static final int TYPE_TEXT = 7;
    public static final int TYPE_FILTER = 8;
    public static final int TYPE_BACKGROUND = 9;
    public static final int TYPE_SLOT_16 = 16;

    private View layoutItem, blurItem, stickerItem, textItem, filterItem, backgroundItem;
    private View scrapbookIcon, borderIcon, blurIcon, stickerIcon, firstExtraIcon, secondExtraIcon;
    private TextView scrapbookLabel, borderLabel, blurLabel, stickerLabel, firstExtraLabel, secondExtraLabel;
    private View filterIcon, textIcon;
    private TextView filterLabel, textLabel;
    private Context context;
    /**
     * Public, so it can also be assigned directly; while it is null, a tap neither highlights nor
     * reports anything.
     */
    public OnCommonClickedListener commonClickedListener;

    public interface OnCommonClickedListener {
        void onItemSelected(int type);
    }

    public void setOnCommonClickedListener(OnCommonClickedListener listener) {
        this.commonClickedListener = listener;
    }

    public ViewFreeCommonBar(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public ViewFreeCommonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        int width = ScreenUtils.getScreenWidth(context);
        // Integer division drops the remainder: a 1080-pixel screen gives 216 per item, and a
        // 1083-pixel screen also gives 216.
        int itemWidth = width / 5;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this bar; every
        // findViewById below depends on this running first.
        inflater.inflate(R.layout.pc_view_free_common_pro, this, true);

        // The cast needs the item's parent in the layout to be a LinearLayout. This runs in the
        // constructor, before any measure pass, so changing the width on the existing params takes
        // effect at the first layout.
        LinearLayout.LayoutParams layoutItemParams = (LinearLayout.LayoutParams) findViewById(R.id.item_layout).getLayoutParams();
        layoutItemParams.width = itemWidth;
        layoutItem = findViewById(R.id.item_layout);
        scrapbookIcon = findViewById(R.id.iv_scrapbook);
        scrapbookLabel = (TextView) findViewById(R.id.tv_scrapbook);
        bindItem(layoutItem, scrapbookIcon, scrapbookLabel, TYPE_LAYOUT, "frame");

        LinearLayout.LayoutParams blurItemParams = (LinearLayout.LayoutParams) findViewById(R.id.item_blur).getLayoutParams();
        blurItemParams.width = itemWidth;
        blurItem = findViewById(R.id.item_blur);
        blurIcon = findViewById(R.id.iv_blur);
        blurLabel = (TextView) findViewById(R.id.tv_blur);
        bindItem(blurItem, blurIcon, blurLabel, TYPE_BLUR, "blur");

        LinearLayout.LayoutParams stickerParams = (LinearLayout.LayoutParams) findViewById(R.id.item_sticker).getLayoutParams();
        stickerParams.width = itemWidth;
        stickerItem = findViewById(R.id.item_sticker);
        stickerIcon = findViewById(R.id.iv_sticker);
        stickerLabel = (TextView) findViewById(R.id.tv_sticker);
        bindItem(stickerItem, stickerIcon, stickerLabel, TYPE_STICKER, "sticker");

        // 文字
        textItem = findViewById(R.id.item_text);
        textIcon = findViewById(R.id.iv_text);
        textLabel = (TextView) findViewById(R.id.tv_text);
        // Null icon and label mean a tap on this item reports TYPE_TEXT but changes no highlight.
        bindItem(textItem, null, null, TYPE_TEXT, "text");

        // 滤镜
        filterItem = findViewById(R.id.item_filter);
        filterIcon = findViewById(R.id.iv_filter);
        filterLabel = (TextView) findViewById(R.id.tv_filter);
        bindItem(filterItem, filterIcon, filterLabel, TYPE_FILTER, "filter");

        // 背景
        backgroundItem = findViewById(R.id.item_bg);
        borderIcon = findViewById(R.id.iv_border);
        borderLabel = (TextView) findViewById(R.id.tv_border);
        // This bg item reports TYPE_BACKGROUND and highlights the border icon and label.
        bindItem(backgroundItem, borderIcon, borderLabel, TYPE_BACKGROUND, "frame");
    }

    /**
     * The click listener captures icon, label and type, so each item keeps its own values for
     * later taps.
     */
    private void bindItem(View item, View icon, TextView label, int type, String analyticsName) {
        item.setOnClickListener(v -> {
            handleItemClick(icon, label, type, v);
        });
    }

    /**
     * The highlight is set before the callback, so the listener already sees the item selected;
     * other items keep any earlier highlight.
     */
    private void handleItemClick(View icon, TextView label, int type, View v) {
        if (commonClickedListener != null) {
            setItemSelected(icon, label, true);
            commonClickedListener.onItemSelected(type);
        }
    }

    /**
     * A null icon or label is skipped; selected labels use app_theme_color and unselected ones
     * app_main_color.
     */
    private void setItemSelected(View icon, TextView label, boolean selected) {
        if (icon != null) {
            icon.setSelected(selected);
        }
        if (label != null) {
            label.setTextColor(getResources().getColor(selected ? R.color.app_theme_color : R.color.app_main_color));
        }
    }

    /**
     * Returns the highlight of every bound item to the unselected state; pairs that are null are
     * skipped by setItemSelected.
     */
    public void clearSelection() {
        setItemSelected(scrapbookIcon, scrapbookLabel, false);
        setItemSelected(borderIcon, borderLabel, false);
        setItemSelected(blurIcon, blurLabel, false);
        setItemSelected(stickerIcon, stickerLabel, false);
        setItemSelected(firstExtraIcon, firstExtraLabel, false);
        setItemSelected(secondExtraIcon, secondExtraLabel, false);
        setItemSelected(filterIcon, filterLabel, false);
    }
}
