/*
 * Inflates a bottom toolbar of tool buttons for the collage template screen. Each button tap goes
 * to a single registered listener as a BottomBarTab plus a short log string, and the host can
 * toggle the selected look of the matching icon. Construction runs initViews, which inflates the
 * layout, wires the click handlers, caches the icon views and sizes the button row from the screen
 * width. The icon fields are filled only there, so clearSelection and setInSelectorStat depend on
 * construction having finished. setUnShowItems can later resize the row and detach the frame
 * button.
 */
package com.garreza.maker.collage;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvarel.bitslice.ScreenUtils;

import java.util.List;

public class ViewTemplateBottomBar extends LinearLayout {
    /**
     * Both width calculations count all seven values and subtract one, so adding or removing a
     * constant changes the button-row sizing.
     */
    public static enum BottomBarTab {
       Template, Adjust, Background, label, Frame, Common,Scale
    }

    /**
     * Called for every tap with a fixed lower-case string per tab; the Common tab reports the
     * string scale and the label tab reports text.
     */
    public static interface OnBottomBarItemClickListener {
        public void onItemSelected(BottomBarTab item, String strLog);
    }

    private Context appContext;
    /**
     * Only one listener is kept, and each set call replaces it; while it is null, taps are
     * ignored.
     */
    OnBottomBarItemClickListener listener;
    private ImageView templateIcon;
    private ImageView bgIcon;
    private ImageView adjustIcon;
    private ImageView frameIcon;
    private ImageView stickerIcon;
    private ImageView commonIcon;
    private ImageView labelIcon;


    public ViewTemplateBottomBar(Context context) {
        super(context);
        appContext = context;
        initViews();
    }

    public ViewTemplateBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.appContext = context;
        initViews();
    }

    public void setOnTemplateBottomBarItemClickListener(
            OnBottomBarItemClickListener l) {
        listener = l;
    }

    /**
     * Deselects all seven cached icons, including the sticker icon, which no tab in
     * setInSelectorStat maps to.
     */
    public void clearSelection() {
        commonIcon.setSelected(false);
        templateIcon.setSelected(false);
        adjustIcon.setSelected(false);
        bgIcon.setSelected(false);
        labelIcon.setSelected(false);
        stickerIcon.setSelected(false);
        frameIcon.setSelected(false);
    }

    /**
     * Changes only the icon that belongs to tab, and other icons keep their state (clearSelection
     * resets them). Scale has no branch, so passing it leaves every icon unchanged.
     */
    public void setInSelectorStat(BottomBarTab tab, boolean selected) {
        if (tab == BottomBarTab.Template) {
            if (selected)
                templateIcon.setSelected(true);
            else
                templateIcon.setSelected(false);
        } else if (tab == BottomBarTab.Adjust) {
            if (selected)
                adjustIcon.setSelected(true);
            else
                adjustIcon.setSelected(false);
        } else if (tab == BottomBarTab.Background) {
            if (selected)
                bgIcon.setSelected(true);
            else
                bgIcon.setSelected(false);
        } else if (tab == BottomBarTab.label) {
            if (selected)
                labelIcon.setSelected(true);
            else
                labelIcon.setSelected(false);
        } else if (tab == BottomBarTab.Frame) {
            if (selected)
                frameIcon.setSelected(true);
            else
                frameIcon.setSelected(false);
        } else if (tab == BottomBarTab.Common) {
            if (selected)
                commonIcon.setSelected(true);
            else
                commonIcon.setSelected(false);
        }

        if (tab != BottomBarTab.Template
                && tab != BottomBarTab.Adjust
                && tab != BottomBarTab.Background
                && tab != BottomBarTab.label
                && tab != BottomBarTab.Frame) {
            if (tab != BottomBarTab.Common) {

            }
        }
    }

    protected void initViews() {
        // The layout is attached to this view itself, so the ids looked up below refer to its own
        // children.
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater
                .inflate(R.layout.pc_collage_view_template_bottom_bar_pro, this, true);

        // Each row container receives the tap, and its handler only forwards a tab to the
        // listener; no selected state is changed here.
        findViewById(R.id.ly_template).setOnClickListener((v) -> {
                onTemplateClick(v);
        });

        findViewById(R.id.ly_adjust).setOnClickListener((v) -> {
                onAdjustClick(v);
        });

        findViewById(R.id.ly_bg).setOnClickListener((v) -> {
                onBgClick(v);
        });
        findViewById(R.id.ly_label).setOnClickListener((v) -> {
                onLabelClick(v);
        });

        findViewById(R.id.ly_common).setOnClickListener((v) -> {
                onCommonClick(v);
        });
        findViewById(R.id.ly_frame).setOnClickListener((v) -> {
                onFrameClick(v);
        });
        findViewById(R.id.ly_sticker);

        templateIcon = (ImageView) findViewById(R.id.img_template);
        bgIcon = (ImageView) findViewById(R.id.img_bg);
        adjustIcon = (ImageView) findViewById(R.id.img_adjust);
        frameIcon = (ImageView) findViewById(R.id.img_frame);
        stickerIcon = (ImageView) findViewById(R.id.img_sticker);
        commonIcon = (ImageView) findViewById(R.id.img_common);
        labelIcon = (ImageView) findViewById(R.id.img_label);

        LinearLayout button_fl = (LinearLayout) findViewById(R.id.bottom_button_fl);
        final int width = ScreenUtils.getScreenWidth(getContext());
        // Seven tab values minus one gives six buttons for the width estimate.
        int buttonCount = BottomBarTab.values().length - 1;
        // The cast truncates before the multiplication. On a 1080-pixel-wide screen, 1080 / 5.5 =
        // 196.36, which truncates to 196, and 196 × 6 gives 1176.
        int buttonWidth = (int) (width / 5.5f) * buttonCount;

        // If the screen is wider than the estimate, the row minimum becomes the fill width;
        // otherwise the estimate goes through dpToPx. In the 1080 example, 1176 is larger, so the
        // else branch runs.
        if (width > buttonWidth) {
            button_fl.setMinimumWidth(ScreenUtils.getFillWidth(getContext()));
        } else {
            button_fl.setMinimumWidth(ScreenUtils.dpToPx(getContext(), buttonWidth));
        }
    }

    private void onTemplateClick(View v) {
        if (listener != null)
            listener.onItemSelected(BottomBarTab.Template, "template");
    }

    private void onAdjustClick(View v) {
        if (listener != null)
            listener.onItemSelected(BottomBarTab.Adjust, "adjust");
    }

    private void onBgClick(View v) {
        if (listener != null)
            listener.onItemSelected(BottomBarTab.Background, "background");
    }

    private void onLabelClick(View v) {
        if (listener != null)
            listener.onItemSelected(BottomBarTab.label, "text");
    }

    private void onCommonClick(View v) {
        if (listener != null)
            listener.onItemSelected(BottomBarTab.Common, "scale");
    }

    private void onFrameClick(View v) {
        if (listener != null)
            listener.onItemSelected(BottomBarTab.Frame, "frame");
    }


    /**
     * Computes a 79 dp height through ScreenUtils and writes it into the container's existing
     * layout params object.
     */
    public void setBottomHeight(){
        View container =findViewById(R.id.bottom_container);
        ViewGroup.LayoutParams params =container.getLayoutParams();
        params.height =ScreenUtils.dpToPx(getContext(),79.0f);
    }

    /**
     * Uses the same rule as initViews but with a fixed 56 per button. Five buttons give 280, which
     * is below a 1080-pixel screen, so the fill width is used.
     */
    private void setButtonsWidth(int buttonCount){
        LinearLayout button_fl = (LinearLayout) findViewById(R.id.bottom_button_fl);
        final int width = ScreenUtils.getScreenWidth(getContext());
        int buttonWidth = 56 * buttonCount;
        if (width > buttonWidth) {
            button_fl.setMinimumWidth(ScreenUtils.getFillWidth(getContext()));
        } else {
            button_fl.setMinimumWidth(ScreenUtils.dpToPx(getContext(), buttonWidth));

        }
    }

    /**
     * Sizes the row for seven tabs minus one minus the hidden items; hiding only Frame gives 7 - 1
     * - 1 = 5 buttons. Only Frame is detached from the row, and other listed tabs affect the count
     * alone.
     */
    public void setUnShowItems(List<BottomBarTab> items) {
        setButtonsWidth(BottomBarTab.values().length - items.size()-1);
        for(int i=0;i<items.size();i++){
            BottomBarTab item =items.get(i);
            if(item==BottomBarTab.Frame){
                LinearLayout button_fl = (LinearLayout) findViewById(R.id.bottom_button_fl);
                button_fl.removeView(findViewById(R.id.ly_frame));
            }
        }
    }
}
