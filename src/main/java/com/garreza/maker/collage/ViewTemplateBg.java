/*
 * Offers collage background choices in a fixed nine-entry horizontal list and reports each choice
 * to a BgSelectorListener. Tapping position 0 reports "none", position 1 opens a color picker
 * dialog, position 2 opens a gradient dialog, and positions 3 to 8 push an image background list
 * into layoutPager. Both dialogs are built on the first tap and then reused, being reset or
 * recolored before each later show. backgroundColor links setBackgroundColor, the picker's
 * callback and the picker's start color. onKey and the list's back action both remove the pushed
 * list, so the next tap builds a new one.
 */
package com.garreza.maker.collage;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.garreza.maker.resource.widget.WBHorizontalListView;
import com.garreza.maker.widget.colorgradient.ColorGradientDialogView;
import com.garreza.maker.widget.colorpicker.ColorPickerDialogView;
import com.selvarel.bitslice.ColorChangeListener;
import com.selvarel.bitslice.ImageBgManager;
import com.selvarel.bitslice.SelectImageAdapter;
import com.selvarel.bitslice.KeyEventHandler;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.ToggleableEntry;

public class ViewTemplateBg
        extends FrameLayout
        implements AdapterView.OnItemClickListener, KeyEventHandler {
    private WBHorizontalListView bgList;
    /**
     * The dialogs and their content views are created once and kept for reuse; their OK handlers
     * read these fields when clicked.
     */
    AlertDialog colorPickerDialog;
    AlertDialog gradientDialog;
    ColorPickerDialogView colorPickerView;
    ColorGradientDialogView gradientView;
    SelectImageAdapter adapter;
    private BgSelectorListener selectorListener;
    /**
     * This is the last color picked or set, starting at white. The color picker opens on it, both
     * when first created and on each later reopening.
     */
    private int backgroundColor = Color.WHITE;
    /**
     * This is non-null only while an image background list is inside layoutPager. showImageBg
     * checks it to avoid adding a second list.
     */
    private ViewTemplateImageBg imageBgView;
    private ViewTemplateColorBg colorBgView;
    private FrameLayout layoutPager;

    public ViewTemplateBg(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pc_collage_view_template_bg_pro, this, true);

        this.layoutPager = ((FrameLayout) findViewById(R.id.layout_pager));
        this.bgList = ((WBHorizontalListView) findViewById(R.id.bgList));

        loadTemplates();
    }

    public void setOnTemplateBgSeletorListener(BgSelectorListener l) {
        this.selectorListener = l;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }


    private void loadTemplates() {
        // The none and color entries show drawable resources with an empty path, while the image
        // entries point to asset files under bg/total.
        ToggleableEntry colorItem = new ToggleableEntry();
        colorItem.setName("resColorPick");
        colorItem.setResourceType(FilterEntry.ResourceType.RES);
        colorItem.setResId(R.drawable.bj_2);
        colorItem.setPath("");
        colorItem.setIconType(FilterEntry.ResourceType.ASSERT);

        ToggleableEntry noneItem = new ToggleableEntry();
        noneItem.setName("resNone");
        noneItem.setResourceType(FilterEntry.ResourceType.RES);
        noneItem.setResId(R.drawable.bj_1);
        noneItem.setPath("");
        noneItem.setIconType(FilterEntry.ResourceType.ASSERT);


        ToggleableEntry imageItem_gradient = new ToggleableEntry();
        imageItem_gradient.setName("resImgBg");
        imageItem_gradient.setResourceType(FilterEntry.ResourceType.ASSERT);
        imageItem_gradient.setPath("bg/total/gradient.png");
        imageItem_gradient.setIconType(FilterEntry.ResourceType.ASSERT);

        ToggleableEntry imageItem_dot = new ToggleableEntry();
        imageItem_dot.setName("resImgBg");
        imageItem_dot.setResourceType(FilterEntry.ResourceType.ASSERT);
        imageItem_dot.setPath("bg/total/dot.png");
        imageItem_dot.setIconType(FilterEntry.ResourceType.ASSERT);

        ToggleableEntry imageItem_line = new ToggleableEntry();
        imageItem_line.setName("resImgLine");
        imageItem_line.setResourceType(FilterEntry.ResourceType.ASSERT);
        imageItem_line.setPath("bg/total/line.png");
        imageItem_line.setIconType(FilterEntry.ResourceType.ASSERT);

        ToggleableEntry imageItem_simple = new ToggleableEntry();
        imageItem_simple.setName("resImgSimple");
        imageItem_simple.setResourceType(FilterEntry.ResourceType.ASSERT);
        imageItem_simple.setPath("bg/total/simple.png");
        imageItem_simple.setIconType(FilterEntry.ResourceType.ASSERT);

        ToggleableEntry imageItem_grid = new ToggleableEntry();
        imageItem_grid.setName("resImgGrid");
        imageItem_grid.setResourceType(FilterEntry.ResourceType.ASSERT);
        imageItem_grid.setPath("bg/total/grid.png");
        imageItem_grid.setIconType(FilterEntry.ResourceType.ASSERT);

        ToggleableEntry imageItem_graph = new ToggleableEntry();
        imageItem_graph.setName("resImgGraph");
        imageItem_graph.setResourceType(FilterEntry.ResourceType.ASSERT);
        imageItem_graph.setPath("bg/total/graph.png");
        imageItem_graph.setIconType(FilterEntry.ResourceType.ASSERT);

        ToggleableEntry imageItem_texture = new ToggleableEntry();
        imageItem_texture.setName("resImgTexture");
        imageItem_texture.setResourceType(FilterEntry.ResourceType.ASSERT);
        imageItem_texture.setPath("bg/total/texture.png");
        imageItem_texture.setIconType(FilterEntry.ResourceType.ASSERT);


        // The array order, not the declaration order, sets list positions: none is 0 and color is
        // 1. onItemClick dispatches on these indices, so any reordering here must be matched
        // there.
        FilterEntry[] items = {noneItem,
                colorItem,
                imageItem_gradient,
                imageItem_dot,
                imageItem_line,
                imageItem_simple,
                imageItem_grid,
                imageItem_graph,
                imageItem_texture};

        if (adapter != null) {
            adapter.recycleBitmaps();
        }
        adapter = null;

        // This is called only from the constructor, so the list is filled once and its contents
        // never change afterwards.
        adapter = new SelectImageAdapter(getContext(), items);
        bgList.setAdapter(adapter);
        bgList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped entry is highlighted first, then at most one branch runs. A position outside
        // 0 to 8 only moves the highlight.
        adapter.selectItem(position);

        if (position == 0) {
            selectNone();
        }

        if (position == 1) {
            showColorPickerDialog();
        }

        if (position == 2) {
            showGradientDialog();
        }

        // positions 3-8 open the image background list of the matching category
        if (position == 3) {
            showImageBg(65282);
        }

        if (position == 4) {
            showImageBg(65285);
        }

        if (position == 5) {
            showImageBg(65283);
        }

        if (position == 6) {
            showImageBg(65281);
        }

        if (position == 7) {
            showImageBg(65284);
        }

        if (position == 8) {
            showImageBg(65286);
        }
    }

    protected void selectNone() {
        if (selectorListener != null) {
            this.selectorListener.onNoneSelected();
        }
    }

    protected void showGradientDialog() {
        if (gradientDialog == null) {
            // The first show seeds the gradient with two colors from resources; later shows reset
            // the same view instead of rebuilding it.
            gradientView = new ColorGradientDialogView(
                    getContext(),
                    new int[] {getResources().getColor(R.color.collage_gradient_start_color), getResources().getColor(R.color.collage_gradient_end_color)});


            gradientDialog = new AlertDialog.Builder(getContext())
                    .setTitle(null)
                    .setView(gradientView)
                    .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (selectorListener != null) {
                                // Only OK reports the gradient, as a Drawable from the view.
                                // Cancel has an empty handler, and the dialog still closes without
                                // notifying anyone.
                                selectorListener.onGradientSelected(gradientView.getGradientDrawable());
                            }
                        }
                    })
                    .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .create();
        } else {
            gradientView.reset();
        }

        gradientDialog.show();
    }

    protected void showColorPickerDialog() {
        if (colorPickerDialog == null) {
            // The picker's callback stores the color before notifying, so the next reopen starts
            // from it; the alpha slider and hex entry are turned off.
            colorPickerView = new ColorPickerDialogView(getContext(), backgroundColor);
            colorPickerView.setOnColorChangedListener(new ColorChangeListener() {

                @Override
                public void onColorChanged(int color) {
                    setBackgroundColor(color);
                    if (selectorListener != null) {
                        selectorListener.onBackgroundColorSelected(color);
                    }
                }
            });
            colorPickerView.setAlphaSliderVisible(false);
            colorPickerView.setHexValueEnabled(false);

            colorPickerDialog = new AlertDialog.Builder(getContext())
                    .setTitle(null)
                    .setView(colorPickerView)
                    .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // OK only asks the view to apply its selection; the stored color and
                            // listener change only through the onColorChanged callback above.
                            colorPickerView.applySelection();
                        }
                    })
                    .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .create();
        } else {
            // On reuse, the picker is recolored to backgroundColor, which may have changed through
            // setBackgroundColor since the last show.
            colorPickerView.setColor(backgroundColor);
        }

        colorPickerDialog.show();

    }

    protected void showImageBg(int bgType) {
        // If a list is already shown, the call does nothing, so the bgType of a later tap is not
        // used until that list is removed.
        if (imageBgView == null) {
            imageBgView = new ViewTemplateImageBg(getContext(), null);
            ImageBgManager imageBgManager = new ImageBgManager(getContext(), bgType);

            imageBgView.setBgImageManager(imageBgManager);
            imageBgView.setOnTemplateImageBgSeletorListener(new ViewTemplateImageBg.OnTemplateImageBgSelectorListener() {

                @Override
                public void onImageBgSelected(FilterEntry item) {
                    // A new entry is built rather than passing on the tapped one. Only the name is
                    // always copied; icon fields are copied only when the icon type is ASSERT, and
                    // the path only when the resource type is ASSERT.
                    ToggleableEntry entry = new ToggleableEntry();
                    entry.setName(item.getName());

                    // This cast assumes the image list hands over ToggleableEntry items; any other
                    // FilterEntry would throw ClassCastException.
                    ToggleableEntry selected = (ToggleableEntry) item;
                    if (selected.getIconType() == FilterEntry.ResourceType.ASSERT) {
                        entry.setIconType(FilterEntry.ResourceType.ASSERT);
                        entry.setIconResId(selected.getIconResId());
                    }

                    if (selected.getResourceType() == FilterEntry.ResourceType.ASSERT) {
                        entry.setResourceType(FilterEntry.ResourceType.ASSERT);
                        entry.setPath(selected.getPath());
                    }

                    if (selectorListener != null) {
                        // Picks from the image list are reported through onBgItemChanged, not
                        // onBgItemSelected.
                        selectorListener.onBgItemChanged(entry);
                    }
                }

                @Override
                public void onBackClick() {
                    // Clearing the field lets the next tap on positions 3 to 8 build a fresh list
                    // with its own bgType.
                    layoutPager.removeView(imageBgView);
                    imageBgView = null;
                }

            });

            layoutPager.addView(imageBgView);
        }
    }


    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        if (imageBgView != null) {
            layoutPager.removeView(imageBgView);
            imageBgView = null;
            return true;
        }

        if (colorBgView != null) {
            layoutPager.removeView(colorBgView);
            colorBgView = null;
            return true;
        }

        return false;
    }

    /**
     * This releases any pushed list and the adapter's bitmaps. bgList becomes null, so the bar
     * should not be reused afterwards.
     */
    public void release() {
        if (imageBgView != null) {
            imageBgView.release();
        }

        if (colorBgView != null) {
            colorBgView.release();
        }

        if (bgList != null) {
            bgList.setAdapter(null);
            bgList = null;
        }


        if (adapter != null)
            adapter.recycleBitmaps();
        adapter = null;
    }

    /**
     * The receiver of background choices: a none choice, a solid color, a gradient drawable, or a
     * background entry.
     */
    public interface BgSelectorListener {
        public void onNoneSelected();

        public void onBackgroundColorSelected(int color);

        public void onGradientSelected(Drawable drawable);

        public void onBgItemSelected(FilterEntry item);

        public void onBgItemChanged(FilterEntry item);
    }
}
