/*
 * Base activity that runs full-screen without a title bar and keeps at most one progress dialog
 * fragment in processDialog. showProcessDialog removes any dialog it already holds, builds a new
 * one with the stored style and the processing text, and shows it under the tag "process".
 * dismissProcessDialog closes and removes that dialog, and resetDialog records a style and drops
 * the current dialog. Each of these three methods swallows any exception.
 */
package com.garreza.maker.activity;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;


public class FragmentActivityTemplate extends FragmentActivity {
	private int style = 0;
	protected ProcessDialogFragment processDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before any content view is set, so subclasses
		// call super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	public void resetDialog(int style) {
		// The new style only takes effect on the next showProcessDialog, which passes it to the
		// fragment it creates.
		this.style = style;
		try {
			if(processDialog != null) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				if(ft != null) {
					ft.remove(processDialog);
					ft.addToBackStack(null);
					ft.commit();
				}
				processDialog = null;
			}
		} catch(Exception e) {}
	}
	
	public void showProcessDialog() {
		try {
			// A dialog left over from an earlier show is removed first, so repeated calls never
			// stack dialogs.
			if(processDialog != null) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				if(ft != null) {
					ft.remove(processDialog);
					ft.addToBackStack(null);
					ft.commit();
				}
				processDialog = null;
			}
			if(processDialog == null) {
				processDialog = new ProcessDialogFragment();
				processDialog.setStyle(style);
				Bundle bundle = new Bundle();
				bundle.putString("text", getResources().getString(R.string.dlg_processing));
				processDialog.setArguments(bundle);
			}
			
			processDialog.show(getSupportFragmentManager(), "process");	
		} catch(Exception e) {}
	}
	
	public void dismissProcessDialog() {
		try {
			if(processDialog != null) {
				processDialog.dismissAllowingStateLoss();
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				if(null != processDialog && ft != null) {
					ft.remove(processDialog);
					ft.addToBackStack(null);
					ft.commit();
				}
				processDialog = null;
			}
		} catch(Exception e) {}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Every key returns false, so it counts as unhandled; back also finishes the activity
		// first.
		return false;
	}
	
	/**
	 * Click listener that any view can use to close this activity.
	 */
	public class FinishClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			FragmentActivityTemplate.this.finish();
		}
	}
}
