/*
 * Builds its sticker view at once, but builds the editor panel only on the first open and reuses
 * it after that. showEditor and clearTextEdit both go through openEditor and differ only in the
 * style reset. The panel reports back through onEditFinished or onEditCanceled, which close it and
 * then tell FinishEditTextCall. Non-blank text is added to showTextView before onFinishEdit runs.
 */
package com.garreza.maker.instatextview.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.garreza.maker.instatextview.edit.EditTextView3;
import com.garreza.maker.widget.label.ISShowTextStickerView;
import com.selvarel.bitslice.TextLabel;

/**
 * The text tool of the editors. It lies over the picture and holds the ISShowTextStickerView that
 * puts finished texts on the picture's sticker canvas (given with setStickerCanvasView). The
 * editor panel (EditTextView3) opens with showEditor or clearTextEdit; Done adds the typed text
 * in the chosen font, colour and background as a sticker, then FinishEditTextCall is told.
 * Touches reach the picture underneath while the panel is closed.
 */
public class InstaTextView3 extends InstaTextView implements EditTextView3.OnEditFinishedListener {

    /**
     * Told when the editor panel closes with Done or Cancel.
     */
    public interface FinishEditTextCall {
        void onFinishEdit();

        void onCancelEdit();
    }

    private final ISShowTextStickerView showTextView;
    private EditTextView3 editTextView;
    private FinishEditTextCall finishEditTextCall;

    public InstaTextView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        showTextView = new ISShowTextStickerView(context, null);
        // Added first, so the editor panel added later lies above it.
        addView(showTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ISShowTextStickerView getShowTextView() {
        return showTextView;
    }

    public void setFinishEditTextCall(FinishEditTextCall call) {
        this.finishEditTextCall = call;
    }

    /**
     * Opens the editor for a new text in the last chosen style.
     */
    public void showEditor() {
        openEditor(false);
    }

    /**
     * Opens the editor for a new text with the style reset: first font, white, no background.
     */
    public void clearTextEdit() {
        openEditor(true);
    }

    /**
     * Closes the editor panel without adding anything.
     */
    public void hide() {
        if (editTextView != null) {
            editTextView.hideKeyboard();
            editTextView.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        // Returns false before the first open, since the panel does not exist yet.
        return editTextView != null && editTextView.getVisibility() == View.VISIBLE;
    }

    private void openEditor(boolean resetStyle) {
        if (editTextView == null) {
            // Made once and reused, so the panel keeps its style between opens unless that style
            // is reset.
            editTextView = new EditTextView3(getContext());
            editTextView.setOnEditFinishedListener(this);
            addView(editTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        editTextView.setVisibility(View.VISIBLE);
        // Made visible before startEdit so that the field can take focus and the keyboard.
        editTextView.startEdit(resetStyle);
    }

    @Override
    public void onEditFinished(TextLabel label) {
        // The panel closes before the listener runs.
        hide();
        // Whitespace-only text such as "   " trims to empty and adds no sticker, yet onFinishEdit
        // still runs.
        if (label.getText().trim().length() > 0) {
            showTextView.addText(label);
        }
        if (finishEditTextCall != null) {
            finishEditTextCall.onFinishEdit();
        }
    }

    @Override
    public void onEditCanceled() {
        hide();
        if (finishEditTextCall != null) {
            finishEditTextCall.onCancelEdit();
        }
    }
}
