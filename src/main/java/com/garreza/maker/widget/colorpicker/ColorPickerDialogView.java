/*
 * Keeps the chosen colour in one field, color, with three editors of it in step: the HSV and alpha
 * sliders, the hex text and the new-colour swatch. Every edit goes through showColor, which sets
 * the field and pushes the value to the other editors while updating is set, so the listeners
 * those updates fire return at once instead of feeding back. setColor also fixes the old-colour
 * swatch; nothing reaches the ColorChangeListener until applySelection.
 */
package com.garreza.maker.widget.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selvarel.bitslice.ColorChangeListener;
import com.selvarel.bitslice.ScreenUtils;

/**
 * Dialog body for picking one colour: the old and new colour side by side, sliders for hue,
 * saturation, brightness and alpha, and the colour as hex text. applySelection hands the new
 * colour to the ColorChangeListener.
 */
public class ColorPickerDialogView extends LinearLayout {

    private ColorChangeListener listener;
    private final View oldColorView;
    private final View newColorView;
    private final SeekBar hueBar;
    private final SeekBar saturationBar;
    private final SeekBar valueBar;
    private final SeekBar alphaBar;
    private final View alphaRow;
    private final EditText hexText;
    private int color;
    /**
     * True only inside showColor; the slider and text listeners ignore changes made while it is
     * set.
     */
    private boolean updating;

    public ColorPickerDialogView(Context context, int initialColor) {
        super(context);
        setOrientation(VERTICAL);
        int pad = ScreenUtils.dpToPx(context, 12);
        setPadding(pad, pad, pad, pad);

        LinearLayout previews = new LinearLayout(context);
        oldColorView = new View(context);
        newColorView = new View(context);
        int previewHeight = ScreenUtils.dpToPx(context, 48);
        previews.addView(oldColorView, new LayoutParams(0, previewHeight, 1));
        previews.addView(newColorView, new LayoutParams(0, previewHeight, 1));
        addView(previews, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, previewHeight));

        hueBar = addSlider(context, "H", 360);
        saturationBar = addSlider(context, "S", 100);
        valueBar = addSlider(context, "V", 100);
        alphaBar = addSlider(context, "A", 255);
        // Each slider sits in its own row, so hiding this row hides the alpha label and bar
        // together.
        alphaRow = (View) alphaBar.getParent();

        hexText = new EditText(context);
        hexText.setSingleLine(true);
        hexText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updating) {
                    return;
                }
                try {
                    // The text is read as hex digits behind '#', e.g. FFFF0000 for opaque red; a
                    // partial entry throws, and the last good colour stays.
                    showColor(Color.parseColor("#" + s.toString().trim()), false);
                } catch (IllegalArgumentException e) {
                    // not a colour yet
                }
            }
        });
        addView(hexText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setColor(initialColor);
    }

    private SeekBar addSlider(Context context, String label, int max) {
        LinearLayout sliderRow = new LinearLayout(context);
        TextView name = new TextView(context);
        name.setText(label);
        sliderRow.addView(name, new LayoutParams(ScreenUtils.dpToPx(context, 24), ViewGroup.LayoutParams.WRAP_CONTENT));
        SeekBar bar = new SeekBar(context);
        // Hue runs 0 to 360 degrees, saturation and value 0 to 100 percent, alpha 0 to 255.
        bar.setMax(max);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!updating) {
                    // Fires for user drags and for setProgress calls made outside showColor, such
                    // as the one in setAlphaSliderVisible.
                    showColor(sliderColor(), true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sliderRow.addView(bar, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(sliderRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    private int sliderColor() {
        // Progress is scaled back to HSV ranges: hue 120, S 50 and V 100 give hsv {120, 0.5, 1.0},
        // a light green, with alpha taken from the alpha bar.
        float[] hsv = {hueBar.getProgress(), saturationBar.getProgress() / 100f, valueBar.getProgress() / 100f};
        return Color.HSVToColor(alphaBar.getProgress(), hsv);
    }

    /**
     * Shows color as the new colour, moving the sliders (unless it came from them) and the text.
     */
    private void showColor(int color, boolean fromSliders) {
        this.color = color;
        updating = true;
        // Sliders move only for colours from elsewhere; they round to whole steps, so the bars may
        // show a value near, not exactly, the colour kept in the field.
        if (!fromSliders) {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            hueBar.setProgress(Math.round(hsv[0]));
            saturationBar.setProgress(Math.round(hsv[1] * 100));
            valueBar.setProgress(Math.round(hsv[2] * 100));
            alphaBar.setProgress(Color.alpha(color));
        }
        // The text is left alone while it has focus, so a colour being typed is not overwritten
        // mid-entry.
        if (!hexText.hasFocus()) {
            // %08X prints all eight ARGB digits, alpha first, e.g. FF00FF00 for opaque green, the
            // same layout the text watcher parses back.
            hexText.setText(String.format("%08X", color));
        }
        updating = false;
        newColorView.setBackgroundColor(color);
    }

    /**
     * Starts over from color: it becomes both the old and the new colour.
     */
    public void setColor(int color) {
        oldColorView.setBackgroundColor(color);
        showColor(color, false);
    }

    public void setOnColorChangedListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Without the alpha slider every colour picked is opaque.
     */
    public void setAlphaSliderVisible(boolean visible) {
        alphaRow.setVisibility(visible ? VISIBLE : GONE);
        if (!visible) {
            // When the bar moves this fires its listener, so the current colour turns opaque at
            // once.
            alphaBar.setProgress(255);
        }
    }

    public void setHexValueEnabled(boolean enabled) {
        hexText.setVisibility(enabled ? VISIBLE : GONE);
    }

    /**
     * Hands the new colour to the listener.
     */
    public void applySelection() {
        if (listener != null) {
            // Sends the colour last shown, whatever the old swatch holds.
            listener.onColorChanged(color);
        }
    }
}
