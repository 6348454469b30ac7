/*
 * Shows a horizontal strip of nine background choices and turns a tap into a call on a
 * TemplateBgListener. The none entry notifies at once. The color and gradient entries open
 * AlertDialogs that are built on the first tap and reused on later taps. The six image-type
 * entries attach a ViewTemplateImageBg sub-panel to pagerLayout, and each image picked there is
 * copied into a new entry and forwarded. The back key and the sub-panel's back button both detach
 * that panel, and release frees the sub-panel, the list adapter and its bitmaps.
 */
package com.garreza.maker.widget.collage;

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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;

import com.garreza.maker.resource.widget.WBHorizontalListView;
import com.garreza.maker.widget.colorgradient.ColorGradientDialogView;
import com.garreza.maker.widget.colorpicker.ColorPickerDialogView;
import com.selvarel.bitslice.ColorChangeListener;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.FilterEntry.ResourceType;
import com.selvarel.bitslice.ImageBgFilterProvider;
import com.selvarel.bitslice.KeyEventHandler;
import com.selvarel.bitslice.R;
import com.selvarel.bitslice.SelectImageAdapter;
import com.selvarel.bitslice.ToggleableEntry;

public class ViewTemplateBg extends FrameLayout implements
		OnItemClickListener, KeyEventHandler {

	/**
	 * Each method reports one kind of choice; every call site checks the listener for null, so
	 * with no listener set, choices are still shown and highlighted but not reported.
	 */
	public interface TemplateBgListener {
		void onNoneSelected();
		void onColorSelected(int color);
		void onGradientSelected(Drawable bg);
		void onTemplateSelected(FilterEntry template);
		void onImageTemplateSelected(FilterEntry template);
	}
	/**
	 * Replaced only in loadTemplates, which first recycles the bitmaps of any previous adapter.
	 */
	SelectImageAdapter templateAdapter;
	private WBHorizontalListView bgList;
	/**
	 * Non-null only while the image sub-panel is attached to pagerLayout; showImageBgPicker and
	 * onKey both use it as that flag.
	 */
	private ViewTemplateImageBg imageBgView;
	private TemplateBgListener listener;
	private FrameLayout pagerLayout;

	/**
	 * Inflating must come first because both findViewById calls and loadTemplates depend on the
	 * inflated children, and loadTemplates needs bgList already set.
	 */
	public ViewTemplateBg(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pc_view_template_bg_pro, this, true);
		pagerLayout = (FrameLayout) findViewById(R.id.layout_pager);
		bgList = (WBHorizontalListView) findViewById(R.id.bgList);
		loadTemplates();
	}

	/**
	 * May be called at any time after construction; passing null silences all callbacks.
	 */
	public void setOnTemplateBgSeletorListener(TemplateBgListener listener) {
		this.listener = listener;
	}
    /**
     * Color used to seed the color picker.
     */
    private int backgroundColor = Color.WHITE;

    /**
     * Overrides View.setBackgroundColor without calling super, so this view's own background never
     * changes; the value is only kept so the color picker reopens on the last color.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }
	
	/**
	 * Builds the fixed entry list: the none and color-picker entries take their image from
	 * drawable resources with an empty path, while the other seven read an image from an asset
	 * path.
	 */
	private void loadTemplates() {
		ToggleableEntry colorPickEntry = new ToggleableEntry();
		colorPickEntry.setName("resColorPick");
		colorPickEntry.setResourceType(ResourceType.RES);
		colorPickEntry.setResId(R.drawable.bj_2);
		colorPickEntry.setPath("");
		colorPickEntry.setIconType(ResourceType.ASSERT);

		ToggleableEntry noneEntry = new ToggleableEntry();
		noneEntry.setName("resNone");
		noneEntry.setResourceType(ResourceType.RES);
		noneEntry.setResId(R.drawable.bj_1);
		noneEntry.setPath("");
		noneEntry.setIconType(ResourceType.ASSERT);

		ToggleableEntry gradientEntry = new ToggleableEntry();
		gradientEntry.setName("resImgBg");
		gradientEntry.setResourceType(ResourceType.ASSERT);
		gradientEntry.setPath(("bg/total/gradient.png"));
		gradientEntry.setIconType(ResourceType.ASSERT);

		ToggleableEntry dotEntry = new ToggleableEntry();
		dotEntry.setName("resImgBg");
		dotEntry.setResourceType(ResourceType.ASSERT);
		dotEntry.setPath(("bg/total/dot.png"));
		dotEntry.setIconType(ResourceType.ASSERT);

		ToggleableEntry lineEntry = new ToggleableEntry();
		lineEntry.setName("resImgLine");
		lineEntry.setResourceType(ResourceType.ASSERT);
		lineEntry.setPath(("bg/total/line.png"));
		lineEntry.setIconType(ResourceType.ASSERT);

		ToggleableEntry simpleEntry = new ToggleableEntry();
		simpleEntry.setName("resImgSimple");
		simpleEntry.setResourceType(ResourceType.ASSERT);
		simpleEntry.setPath(("bg/total/simple.png"));
		simpleEntry.setIconType(ResourceType.ASSERT);

		ToggleableEntry gridEntry = new ToggleableEntry();
		gridEntry.setName("resImgGrid");
		gridEntry.setResourceType(ResourceType.ASSERT);
		gridEntry.setPath(("bg/total/grid.png"));
		gridEntry.setIconType(ResourceType.ASSERT);

		ToggleableEntry graphEntry = new ToggleableEntry();
		graphEntry.setName("resImgGraph");
		graphEntry.setResourceType(ResourceType.ASSERT);
		graphEntry.setPath(("bg/total/graph.png"));
		graphEntry.setIconType(ResourceType.ASSERT);

		ToggleableEntry textureEntry = new ToggleableEntry();
		textureEntry.setName("resImgTexture");
		textureEntry.setResourceType(ResourceType.ASSERT);
		textureEntry.setPath(("bg/total/texture.png"));
		textureEntry.setIconType(ResourceType.ASSERT);

		// The array order is the position order that onItemClick switches on: none, color picker,
		// gradient, then six image types, so reorder only together with onItemClick.
		final FilterEntry[] entries = new FilterEntry[] { noneEntry,
				colorPickEntry, gradientEntry, dotEntry, lineEntry,
				simpleEntry, gridEntry, graphEntry, textureEntry };
		// On the first call from the constructor the adapter is still null, so nothing is
		// recycled.
		if (templateAdapter != null)
			templateAdapter.recycleBitmaps();
		templateAdapter = null;
		templateAdapter = new SelectImageAdapter(getContext(), entries);

		bgList.setAdapter(templateAdapter);
		bgList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The highlight moves before dispatch, so it updates even when a dialog or sub-panel opens
		// next.
		templateAdapter.selectItem(position);
		// The checks are independent, but since positions are distinct at most one matches; a
		// position above 8 would only change the highlight.
		if (position == 0)
            notifyNoneSelected();
		if (position == 1)
            showColorPickerDialog();
		if (position == 2)
            showGradientDialog();
		// Positions 3 to 8 each pass a different type code to the image provider; for example,
		// tapping the line entry at position 4 passes 65285.
		if (position == 3)
			showImageBgPicker(65282);
		if (position == 4)
			showImageBgPicker(65285);
		if (position == 5)
			showImageBgPicker(65283);
		if (position == 6)
			showImageBgPicker(65281);
		if (position == 7)
			showImageBgPicker(65284);
		if (position == 8)
			showImageBgPicker(65286);
	}

    protected void notifyNoneSelected() {
        if (listener != null) {
            listener.onNoneSelected();
        }
    }

    /**
     * Built lazily on the first color tap and kept, so later taps reuse the same dialog and view.
     */
    AlertDialog colorPickerDialog;
    ColorPickerDialogView colorPickerView;
	protected void showColorPickerDialog() {
        if (colorPickerDialog == null) {
            // The first open is seeded from backgroundColor, which is white until a color has been
            // chosen.
            colorPickerView = new ColorPickerDialogView(getContext(), backgroundColor);
            ColorChangeListener colorChangeListener = new ColorChangeListener() {
                @Override
                public void onColorChanged(int color) {
                    // Stores the color through the overridden setter, so the next open of the
                    // picker starts from it before the listener is told.
                    setBackgroundColor(color);
                    if (listener != null) {
                        listener.onColorSelected(color);
                    }
                }
            };
            colorPickerView.setOnColorChangedListener(colorChangeListener);
            colorPickerView.setAlphaSliderVisible(false);
            colorPickerView.setHexValueEnabled(false);
            colorPickerDialog = new AlertDialog.Builder(getContext())
                    .setTitle(null).setView(colorPickerView)
                    .setPositiveButton(R.string.alert_dialog_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    colorPickerView.applySelection();
                                }
                            })
                    .setNegativeButton(R.string.alert_dialog_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    // Cancelled.
                                }
                            })
                    .create();
        } else {
            // On a reopen the existing view is reseeded with the last stored color instead of
            // being rebuilt.
            colorPickerView
                    .setColor(backgroundColor);
        }
        colorPickerDialog.show();
    }

    AlertDialog gradientDialog;
    ColorGradientDialogView gradientView;
    /**
     * Unlike the color picker, a gradient reaches the listener only when OK is pressed; cancelling
     * reports nothing.
     */
    protected void showGradientDialog() {
        if (gradientDialog == null) {
            // The two default gradient colors are read from resources only on the first open.
            int[] colors = new int[2];
            colors[0] = getResources().getColor(R.color.gradient_start_color);
            colors[1] = getResources().getColor(R.color.gradient_end_color);
            gradientView = new ColorGradientDialogView(getContext(), colors);
            gradientDialog = new AlertDialog.Builder(getContext())
                    .setTitle(null).setView(gradientView)
                    .setPositiveButton(R.string.alert_dialog_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    if (listener != null) {
                                        listener.onGradientSelected(gradientView.getGradientDrawable());
                                    }
                                }
                            })
                    .setNegativeButton(R.string.alert_dialog_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                    .create();
        } else {
            // A reopen calls reset on the existing view rather than building a new one from the
            // resource colors.
            gradientView.reset();
        }
        gradientDialog.show();
    }
	
	/**
	 * Builds and attaches the sub-panel only when none is shown, so a tap while one is attached
	 * does nothing and its bgType is not used.
	 */
	protected void showImageBgPicker(int bgType) {
		if (imageBgView == null) {
			imageBgView = new ViewTemplateImageBg(getContext(), null);
			ImageBgFilterProvider provider = new ImageBgFilterProvider(
					getContext(), bgType);
			imageBgView.setBgImageManager(provider);
			ViewTemplateImageBg.TemplateImageBgListener imgBgListener = new ViewTemplateImageBg.TemplateImageBgListener() {
				@Override
				public void onImageSelected(FilterEntry entry) {
					// Copies the picked entry into a fresh one: the name always, the icon type and
					// position only for asset icons, and the resource type and path only for asset
					// resources, leaving other fields at their defaults. The casts require the
					// provider's items to be ToggleableEntry instances.
					ToggleableEntry imageEntry = new ToggleableEntry();
						imageEntry.setName(entry.getName());
					if (((ToggleableEntry) entry).getIconType() == FilterEntry.ResourceType.ASSERT) {
						imageEntry.setIconType(ResourceType.ASSERT);
						imageEntry.setPosition(((ToggleableEntry)entry).getPosition());
					}

					if (((ToggleableEntry) entry).getResourceType() == FilterEntry.ResourceType.ASSERT) {
						imageEntry.setResourceType(ResourceType.ASSERT);
						imageEntry.setPath((((ToggleableEntry)entry).getPath()));
					}
					if (listener != null) {
						listener.onImageTemplateSelected(imageEntry);
					}
				}

				@Override
				public void onBackClicked() {
					// Clearing the reference lets the next image-type tap build a new panel with
					// that tap's type code.
					pagerLayout.removeView(imageBgView);
					imageBgView = null;
				}
			};
			imageBgView.setOnTemplateImageBgSeletorListener(imgBgListener);
			pagerLayout.addView(imageBgView);
		}
	}

	/**
	 * Consumes any key code while the sub-panel is shown by closing it and returning true; with no
	 * panel it returns false so the caller handles the key.
	 */
	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		if (imageBgView != null) {
			pagerLayout.removeView(imageBgView);
			imageBgView = null;
			return true;
		}
		return false;
	}

	/**
	 * The sub-panel is released but stays attached to pagerLayout; afterwards bgList is null, so
	 * the list cannot be reloaded.
	 */
	public void release() {
		if (imageBgView != null)
			imageBgView.release();
		if (bgList != null) {
			bgList.setAdapter(null);
			bgList = null;
		}
		if (templateAdapter != null)
			templateAdapter.recycleBitmaps();
		templateAdapter = null;
	}
}
