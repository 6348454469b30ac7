/*
 * Dialog whose content is inflated only on its first show, with two clickable areas that call the
 * listener and then dismiss. Inflation uses the context in host, so host must be set before show,
 * or the dialog appears with no content. The hintInflated flag stops repeated show calls from
 * adding the view again.
 */
package com.selvarel.bitslice;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class HintDialog extends Dialog {
    /**
     * Holds the context that inflateHint uses to get the layout inflater.
     */
    public static class ContextHolder { Context context; ContextHolder(Context context) { this.context = context; } }
    ContextHolder host = null;
    private boolean hintInflated = false;
    private HintListener listener;
    public interface HintListener {
        void onLeftClick();
        void onRightClick();
    }
    protected HintDialog(Context context) { super(context, R.style.Dialog); }
    private void inflateHint() {
        if (host == null) return;
        if (!hintInflated) {
            LayoutInflater inflater = (LayoutInflater) host.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View hintView = inflater.inflate(R.layout.dialog_hint, null);
            addContentView(hintView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bindClicks(hintView);
            hintInflated = true;
        }
    }
    protected void setListener(HintListener hintListener) { listener = hintListener; }
    private void bindClicks(View v) {
        LinearLayout leftLayout = v.findViewById(R.id.ll_hint_dialog_left);
        LinearLayout rightLayout = v.findViewById(R.id.ll_hint_dialog_right);
        // Both handlers call the listener first and only then dismiss.
        leftLayout.setOnClickListener(view -> { handleLeftClick(view); });
        rightLayout.setOnClickListener(view -> { handleRightClick(view); });
    }
    private void handleLeftClick(View view) {
        if (listener != null) listener.onLeftClick();
        // The isShowing check keeps a click after dismissal from dismissing again.
        if (isShowing()) dismiss();
    }
    private void handleRightClick(View view) {
        if (listener != null) listener.onRightClick();
        if (isShowing()) dismiss();
    }
    @Override
    public void show() { inflateHint(); super.show(); }
    @Override
    public void dismiss() { super.dismiss(); }
}
