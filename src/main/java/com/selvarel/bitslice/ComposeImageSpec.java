/*
 * Describes one compose template by four asset names: a square image and background, and a full
 * image and background. It also holds size, bounds, strategy and mirror settings. The ratio-taking
 * methods choose the square pair only for COMPOSE_11 and the full pair for any other ratio. The
 * load methods then decode the chosen name from the app's assets through the stored Context. Names
 * must be set before loading, because an unset or empty name loads as null instead of reaching the
 * decoder.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import com.selvarel.bitslice.BgOptions.StrategyKind;

public class ComposeImageSpec extends ToggleableEntry {
	
	/**
	 * Used only to reach Resources for asset decoding, and held by a strong reference for as long
	 * as this object lives.
	 */
	private Context appContext;
	private String squareBackground;  
	private String squareImage;  
	private String fullBackground;  
	private String fullImage;  

	private int width;
	private int height;
	private RectF bounds;
	private StrategyKind strategy;
	private boolean verbose = false;
	private boolean mirrored;
	
	/**
	 * mirrored starts false and verbose false; strategy, bounds and all four names start null
	 * until set.
	 */
	public ComposeImageSpec(Context context) {  
	    this.mirrored = false;
	    this.appContext = context;
	}   
	
	public void setStrategy(StrategyKind strategy) {
		this.strategy = strategy;
	}
	
	public StrategyKind getStrategy() {
		return this.strategy;
	}
	
	public void setVerbose(boolean verbose) {
		if (verbose) {
			Log.v("t", "t");
		}
		this.verbose = verbose;
	}
	
	public boolean isVerbose() {
		return this.verbose;
	}
	
	public void setMirrored(boolean mirrored) {
	     this.mirrored = mirrored;   
	}
	     
	public boolean isMirrored() {
	   return this.mirrored;
	}
	 
	public void setSquareBackground(String squareBackground) {
	   this.squareBackground = squareBackground;   
	}
	     
	public String getSquareBackground() {
		return this.squareBackground;
	}
		    
	public void setSquareImage(String squareImage) {
	   this.squareImage = squareImage;   
	}
		     
	public String getSquareImage() {
		return this.squareImage;
	}
	
	public void setFullBackground(String fullBackground) {
		   this.fullBackground = fullBackground;   
		}
		     
	public String getFullBackground() {
			return this.fullBackground;
	}
	
	public void setFullImage(String fullImage) {
		   this.fullImage = fullImage;   
		}
		     
	public String getFullImage() {
			return this.fullImage;
	}
		
	/**
	 * Any ratio other than COMPOSE_11, including null, selects the full image name.
	 */
	public String getImageName(ComposeRatio ratio) {
		
		if (ratio == ComposeRatio.COMPOSE_11) {
			return this.squareImage;
		} else {
			return this.fullImage;
		}
	}
	
	public String getBackgroundName(ComposeRatio ratio) {
		
		if (ratio == ComposeRatio.COMPOSE_11) {
			return this.squareBackground;
		} else {
			return this.fullBackground;
		}
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	     
	public int getWidth() {
		return this.width;
	}
		    
	public void setHeight(int height) {
		this.height = height;
	}
	     
	public int getHeight() {
		return this.height;
    }
		
	public void setBounds(RectF bounds) {
		this.bounds = bounds;
	}
	     
	public RectF getBounds() {
		return this.bounds;
   }
	
	/**
	 * Returns null when the chosen name is null or empty, without touching assets. For example,
	 * COMPOSE_11 with an empty squareImage returns null even if fullImage is set.
	 */
	public Bitmap loadImage(ComposeRatio ratio) {
		
		if (ratio == ComposeRatio.COMPOSE_11) {
			if (this.squareImage == null || this.squareImage.length() <= 0) {
				return null;
			}
			
			return BitmapFileLoader.decodeAsset(appContext.getResources(), this.squareImage);
		} else {
			if (this.fullImage == null || this.fullImage.length() <= 0) {
				return null;
			}
			
			return BitmapFileLoader.decodeAsset(appContext.getResources(), this.fullImage);
		}
	}
	
	/**
	 * Uses the same ratio selection and empty-name rule as loadImage, applied to the two
	 * background names.
	 */
	public Bitmap loadBackground(ComposeRatio ratio) {
		 
		if (ratio == ComposeRatio.COMPOSE_11) {
			if (this.squareBackground == null || this.squareBackground.length() <= 0) {
				return null;
			}
			
			return BitmapFileLoader.decodeAsset(appContext.getResources(), this.squareBackground);
		} else {
			if (this.fullBackground == null || this.fullBackground.length() <= 0) {
				return null;
			}
			
			return BitmapFileLoader.decodeAsset(appContext.getResources(), this.fullBackground);
		}
	}
}
