/*
 * Dialog fragment that shows a progress message taken from its "text" argument, in one of two
 * looks chosen by style.
 */
package com.garreza.maker.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.app.common.DialogHelper;

public class ProcessDialogFragment extends DialogFragment {
	int style = 0;
	/**
	 * Stores the message in the arguments bundle that onCreateDialog reads; instances built with
	 * new must set "text" themselves, as showProcessDialog does.
	 */
	public static ProcessDialogFragment newInstance(String text) {
		ProcessDialogFragment f = new ProcessDialogFragment();
		Bundle args = new Bundle();
		args.putString("text", text);
		f.setArguments(args);
        return f;
    }

	/**
	 * Must be called before the dialog is created; 0 gives a platform ProgressDialog, any other
	 * value gives a loading dialog from DialogHelper.
	 */
	public void setStyle(int style) {
		this.style = style;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String text = getArguments().getString("text");
	    Dialog dialog;
	    if (style == 0) {
	    	ProgressDialog pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage(text);
			dialog = pDialog;
	    } else {
	    	dialog = DialogHelper.createLoadingDialog(getContext(), text, false, null);
		}
	    // Touches outside the dialog do not close it.
	    dialog.setCanceledOnTouchOutside(false);
	    return dialog;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager,tag);
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }
}
