/*
 * The constructor inflates the panel and wires the four tabs, Done and Cancel to onClick. It
 * mirrors every change of the field into the preview and builds the font, colour and background
 * lists, each of which restyles the preview directly. startEdit empties the field and opens the
 * keyboard tab, and selectTab switches between the keyboard and one list at a time. Done hides the
 * keyboard and passes copyLabel's result to the listener, while Cancel and the back key go through
 * cancel. The chosen style lives only in the preview's TextLabel until it is copied out.
 */
package com.garreza.maker.instatextview.edit;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.garreza.maker.adapter.TagColorAdapter;
import com.garreza.maker.instatextview.textview.InstaTextView3;
import com.selvarel.bitslice.FontListAdapter2;
import com.selvarel.bitslice.TextBackgroundAdapter;
import com.selvarel.bitslice.TextLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * The text editor panel: a field to type in, a preview (TextFixedView3) and tabs for the keyboard,
 * the font list (FontListAdapter2), the colours and the backgrounds (TextBackgroundAdapter). Done
 * hands a copy of the previewed label to the listener; Cancel drops it.
 */
public class EditTextView3 extends FrameLayout implements View.OnClickListener {

    /**
     * Told when the panel's Done or Cancel is pressed.
     */
    public interface OnEditFinishedListener {
        void onEditFinished(TextLabel label);

        void onEditCanceled();
    }

    private final EditText input;
    private final TextFixedView3 preview;
    private final View fontPanel;
    private final View colorPanel;
    private final View bgPanel;
    private final View panels;
    /**
     * Order matters: index 0 is the keyboard, 1 the font, 2 the colour and 3 the background, the
     * indices selectTab and onClick rely on.
     */
    private final TextView[] tabs;
    private final FontListAdapter2 fontAdapter;
    private final TextBackgroundAdapter backgroundAdapter;
    private final TagColorAdapter colorAdapter;
    /**
     * Holds colour resource ids, not colour values; each is turned into a colour with getColor
     * when picked. Index 0, white, is the reset colour.
     */
    private final ArrayList<Integer> colors = new ArrayList<>();
    private OnEditFinishedListener listener;

    public EditTextView3(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.text_edit_view3, this, true);
        input = (EditText) findViewById(R.id.et_text_input);
        preview = (TextFixedView3) findViewById(R.id.text_fixed_view);
        panels = findViewById(R.id.fl_text_panel);
        fontPanel = findViewById(R.id.gv_text_font);
        colorPanel = findViewById(R.id.rv_text_color);
        bgPanel = findViewById(R.id.gv_text_bg);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_text_keyboard),
                (TextView) findViewById(R.id.tv_text_font), (TextView) findViewById(R.id.tv_text_color),
                (TextView) findViewById(R.id.tv_text_bg)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.tv_text_done).setOnClickListener(this);
        findViewById(R.id.tv_text_cancel).setOnClickListener(this);

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including the clearing in startEdit, reaches the preview at once, so
                // the preview never lags behind the field.
                preview.setText(s.toString());
            }
        });
        input.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of back cancels; returning true keeps that release from being
                // handled further.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    cancel();
                    return true;
                }
                return false;
            }
        });

        fontAdapter = new FontListAdapter2(context);
        // The font list is given the preview to restyle.
        fontAdapter.setTextView(preview);
        ((GridView) fontPanel).setAdapter(fontAdapter);

        // Position in this list is the swatch's position in the colour strip, so the order here
        // sets what each swatch applies.
        colors.add(R.color.text_color_white);
        colors.add(R.color.text_color_black);
        colors.add(R.color.tag_color_1);
        colors.add(R.color.tag_color_3);
        colors.add(R.color.tag_color_5);
        colors.add(R.color.tag_color_7);
        colors.add(R.color.tag_color_8);
        colors.add(R.color.tag_color_10);
        colors.add(R.color.tag_color_14);
        colors.add(R.color.tag_color_18);
        colors.add(R.color.tag_color_19);
        colors.add(R.color.tag_color_25);
        RecyclerView colorList = (RecyclerView) colorPanel;
        colorList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new TagColorAdapter(colors, context);
        colorAdapter.setClickListener(new TagColorAdapter.ColorItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The highlight and the preview colour change together, keeping the strip's
                // selection in step with the text.
                colorAdapter.setSelectedPosition(position);
                preview.setTextColor(getResources().getColor(colors.get(position)));
            }
        });
        colorList.setAdapter(colorAdapter);

        // The background list is handed both the preview and this panel, and it also takes the
        // grid's clicks itself.
        backgroundAdapter = new TextBackgroundAdapter(context, preview, this);
        GridView bgGrid = (GridView) bgPanel;
        bgGrid.setAdapter(backgroundAdapter);
        bgGrid.setOnItemClickListener(backgroundAdapter);

        // Runs last because resetStyle uses fontAdapter and colorAdapter, which exist only from
        // here on.
        resetStyle();
    }

    public void setOnEditFinishedListener(OnEditFinishedListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the field, optionally resets the style (first font, white, no background), and
     * shows the keyboard.
     */
    public void startEdit(boolean resetStyle) {
        if (resetStyle) {
            resetStyle();
        }
        // Clearing the field also clears the preview through the watcher.
        input.setText("");
        // Tab 0 already requests focus and shows the keyboard; the lines below repeat that after
        // the field has been cleared.
        selectTab(0);
        input.requestFocus();
        InputMethodManager imm = inputMethodManager();
        // getSystemService may return null, so every use of the manager is guarded.
        if (imm != null) {
            imm.showSoftInput(input, 0);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = inputMethodManager();
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    /**
     * Takes the current background off the preview and frees its image before another one (or
     * none) is applied.
     */
    public void prepareBackgroundChange() {
        TextLabel label = preview.getTextDrawer();
        if (label.frame != null && label.frame.getBitmap() != null) {
            // Kept before clearBackground so the image can still be recycled once the preview no
            // longer holds it.
            Bitmap old = label.frame.getBitmap();
            backgroundAdapter.clearBackground();
            // Guarded so that a bitmap already recycled is not recycled again.
            if (!old.isRecycled()) {
                old.recycle();
            }
        }
    }

    /**
     * With a background the preview takes its size (width x height pixels); without one it
     * wraps the text.
     */
    public void setBackgroundSize(boolean hasBackground, float width, float height) {
        ViewGroup.LayoutParams params = preview.getLayoutParams();
        // For example, a frame of 320.7 by 180.2 pixels gives a preview of 320 by 180, since the
        // cast drops the fraction.
        params.width = hasBackground ? (int) width : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = hasBackground ? (int) height : ViewGroup.LayoutParams.WRAP_CONTENT;
        // Setting the params again makes the preview lay out at its new size.
        preview.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_text_done) {
            hideKeyboard();
            if (listener != null) {
                listener.onEditFinished(copyLabel());
            }
        } else if (id == R.id.tv_text_cancel) {
            cancel();
        } else {
            // Tabs are matched by identity; the loop keeps going after a match, but each view is
            // at most one tab.
            for (int i = 0; i < tabs.length; i++) {
                if (tabs[i] == view) {
                    selectTab(i);
                }
            }
        }
    }

    /**
     * Shared by the Cancel button and the back key; no label is copied, so nothing typed reaches
     * the listener.
     */
    private void cancel() {
        hideKeyboard();
        if (listener != null) {
            listener.onEditCanceled();
        }
    }

    /**
     * Tab 0 is the keyboard; 1 to 3 show the font, colour and background lists.
     */
    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? getResources().getColor(R.color.fontselect_color) : Color.WHITE);
        }
        // For example, index 2 shows the panel area with only the colour list visible inside it
        // and hides the keyboard; index 0 hides the whole area and brings the keyboard back.
        panels.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        fontPanel.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        colorPanel.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        bgPanel.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
        if (index == 0) {
            input.requestFocus();
            InputMethodManager imm = inputMethodManager();
            if (imm != null) {
                imm.showSoftInput(input, 0);
            }
        } else {
            hideKeyboard();
        }
    }

    private void resetStyle() {
        // The old background is removed first, which frees its image.
        prepareBackgroundChange();
        List<Typeface> typefaces = InstaTextView3.getTfList();
        // The list is null until setTfList has run; the typeface then stays as it was, though
        // index 0 is still recorded below.
        if (typefaces != null && !typefaces.isEmpty()) {
            preview.setTextTypeface(typefaces.get(0));
        }
        // The font index and the list's highlight are both set to 0, so they point at the same
        // font.
        preview.getTextDrawer().setFontIndex(0);
        fontAdapter.setSelectedPosition(0);
        preview.setTextColor(getResources().getColor(colors.get(0)));
        colorAdapter.setSelectedPosition(0);
    }

    /**
     * A new label with the preview's text, font, size, colour and background.
     */
    private TextLabel copyLabel() {
        // Reads from the preview's live label, while the label returned is a new TextLabel built
        // here.
        TextLabel source = preview.getTextDrawer();
        TextLabel label = new TextLabel(getContext(), source.getText());
        label.setTypeface(source.getTypeface());
        label.setTextSize(source.getTextSize());
        label.setColor(source.getPaint().getColor());
        label.setAlignment(source.getAlignment());
        label.setFontIndex(source.getFontIndex());
        // Passes the image, frame, size and margins that TextFixedView.onDraw uses to place the
        // text inside the frame.
        label.setFrame(source.image, source.frame, source.width, source.height, source.marginLeft,
                source.marginTop, source.marginRight, source.marginBottom);
        return label;
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
