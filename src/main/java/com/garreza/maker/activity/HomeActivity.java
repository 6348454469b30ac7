/*
 * Home screen that shows the main layout and wires its free collage button to open the multi-photo
 * selector.
 */
package com.garreza.maker.activity;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;


public class HomeActivity extends Activity {
	private View freeCollageButton;  
	private String tag = "HomeActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pc_activity_main_pro);
		setupButtons();
	}
	
	 public void setupButtons()
	 {
	    // The layout must contain this id, or findViewById returns null and setting the listener
	    // throws.
	    freeCollageButton = findViewById (R.id.homebt_freecollage);
	    freeCollageButton.setOnClickListener(view -> this.onFreeCollageClick(view));
	 }
	 
	 private void onFreeCollageClick(View v) {
		Log.i(tag, "click free bt");
	    
		{
			// The selector in turn starts the collage screen with the chosen photos.
			Intent intent = new Intent(HomeActivity.this, FreeBMMultiPhotoSelectorActivity.class);
			HomeActivity.this.startActivity(intent);
		}
	 }
}
