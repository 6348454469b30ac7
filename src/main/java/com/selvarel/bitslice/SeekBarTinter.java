/*
 * Tints the third layer of a SeekBar's progress drawable with the selected colour, then redraws
 * the bar.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.SeekBar;

public class SeekBarTinter {

	public static void tintProgress( Context context, SeekBar seekBar ) {

		LayerDrawable progress;
		try {
			progress = (LayerDrawable) seekBar.getProgressDrawable();
			// Index 2 must exist in a LayerDrawable. Otherwise the exception is caught, and the
			// bar keeps its colours but is still invalidated.
			Drawable progressDrawable = progress.getDrawable(2);

			progressDrawable.setColorFilter(context.getResources().getColor(R.color.color_selected), PorterDuff.Mode.SRC_IN);
		} catch( Exception ex ) {

		}
		seekBar.invalidate();
	}
}
