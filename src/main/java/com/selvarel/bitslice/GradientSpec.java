/*
 * Stores the settings for a gradient (type, orientation, colors, an orientation index and a
 * radius) and builds a GradientDrawable from them. colors defaults to a new int[2] holding two
 * zeros. The array is kept by reference, so changes a caller makes to it show up in the next
 * toDrawable.
 */
package com.selvarel.bitslice;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;

public class GradientSpec extends FilterEntry {
	
	private int gradientType = 0;
	private Orientation orientation = Orientation.TOP_BOTTOM;
	private int[] colors = new int[2];
	private int orientationIndex = 0;
	private int radius = 0;

	public int getGradientType() {
		return gradientType;
	}

	public void setGradientType(int gradientType) {
		this.gradientType = gradientType;
	}

	public Orientation getOrientation() {
		return orientation;
	}

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}
	
	public int getOrientationIndex() {
		return orientationIndex;
	}

	public void setOrientationIndex(int orientationIndex) {
		this.orientationIndex = orientationIndex;
	}
	
	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public int[] getColors() {
		return colors;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}
	
	/**
	 * Builds a new drawable on every call from the orientation field and colors, then applies
	 * gradientType; radius is not applied here.
	 */
	public GradientDrawable toDrawable(){
		
		// The orientation picked from the index is not applied; the drawable uses the orientation field.
		Orientation o;
		// Index 0 and any index outside 0 to 7 both map to TR_BL.
		switch (orientationIndex) {
		case 0:
			o = Orientation.TR_BL;
			break;
		case 1:
			o = Orientation.TOP_BOTTOM;
			break;
		case 2:
			o = Orientation.TL_BR;
			break;
		case 3:
			o = Orientation.LEFT_RIGHT;
			break;
		case 4:
			o= Orientation.BL_TR;
			break;
		case 5:
			o = Orientation.BOTTOM_TOP;
			break;
		case 6:
			o = Orientation.BR_TL;
			break;
		case 7:
			o = Orientation.RIGHT_LEFT;
			break;
		default:
			o = Orientation.TR_BL;
			break;
		}
		
		GradientDrawable bgDrawable=new GradientDrawable(orientation, colors);  
		bgDrawable.setGradientType(gradientType);  
		
	    return bgDrawable;
	}
}
