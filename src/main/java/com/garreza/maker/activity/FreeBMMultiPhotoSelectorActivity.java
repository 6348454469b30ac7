/*
 * Photo picker that allows up to nine photos and, once the user confirms a selection, hands them
 * to the free collage screen.
 */
package com.garreza.maker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.garreza.maker.sysphotoselector.MultiPhotoSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class FreeBMMultiPhotoSelectorActivity extends MultiPhotoSelectorActivity {
	static String TAG = "FreeBMMultiPhotoSelectorActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMaxSelection(9);
	}

	@Override
	public void onUrisConfirmed(List<Uri> uris) {
		Intent intent;
		ArrayList<String> uripaths = new ArrayList<String>();
		// An empty confirmation starts nothing; otherwise each Uri goes, in selection order, as
		// its string form in the "uris" extra.
		if (uris.size() > 0) {
			intent = new Intent(FreeBMMultiPhotoSelectorActivity.this, TemplateFreeCollageActivity.class);
			for(int i=0;i<uris.size();i++) {
				uripaths.add(uris.get(i).toString());				
			}
			intent.putStringArrayListExtra("uris", uripaths);
			FreeBMMultiPhotoSelectorActivity.this.startActivity(intent);
			Log.v(TAG, "choosedClick");
		}
	}
	
}
