/*
 * Loads an entry's image according to its resource type. Resource ids and asset paths go to the
 * shared decoder, while the CACHE type reads a file from storage at full size. load hands the
 * result to the callback, getThumbnail and getBitmap return it directly, and other types fall back
 * to the superclass. The path, lock, enabled and quality fields are plain stored values that this
 * class does not read when loading.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

public class FileImageLoader extends ToggleableEntry {
	
	private String filePath;
	private String previewPath;
	private String resourcePath;
	private String cachedPath;
	/**
	 * enabled starts true, locked false and quality 0; none of them affects decoding here.
	 */
	private boolean enabled = true;
	private boolean locked = false;
	private int quality = 0;

	@Override
	public Bitmap getThumbnail() {
		// Only CACHE is decoded here, from the thumbnail path at sample size 1; every other type
		// uses the superclass thumbnail.
		if(resourceType==FilterEntry.ResourceType.CACHE){
			return decodeFile(context,getThumbnailPath(),1);
		}
		return super.getThumbnail();
	}

	@Override
	public void load(Context context, ImageCallback callback) {
		
		// A null type reports onImageError and matches none of the branches below, so no onImageLoaded
		// follows.
		if(this.resourceType==null&&callback!=null){
			callback.onImageError();
		}
		
		// RES decodes the resource id, ASSERT decodes subPath from assets.
		if(this.resourceType==FilterEntry.ResourceType.RES){
			
			if(callback!=null){
				callback.onImageLoaded(BitmapFileLoader.decodeResource(getResources(),getResId()));
            }
		}else if(this.resourceType==FilterEntry.ResourceType.ASSERT){

			if(callback!=null)
				callback.onImageLoaded(BitmapFileLoader.decodeAsset(getResources(),subPath));
		}else if(this.resourceType==FilterEntry.ResourceType.CACHE){

			// The file is decoded even when callback is null, and the bitmap is then simply not
			// delivered.
			Bitmap bitmap = this.decodeFile(context,getThumbnailPath(),1);
			if(callback!=null)
				callback.onImageLoaded(bitmap);
		}
	}
	
	@Override
	public Bitmap getBitmap() {
		// A null path returns null before the type is checked, for every resource type.
		if(getPath()==null)
			return null;
		
		if(getImageResourceType()==FilterEntry.ResourceType.CACHE){
			return this.decodeFile(context,getPath(),1);
		}
		return super.getBitmap();
	}

	/**
	 * Opens path as a stream and decodes it with the given sample size, where 1 means full size.
	 * An IOException, such as FileNotFoundException for a missing path, is printed and the method
	 * returns null.
	 */
	private Bitmap decodeFile(Context context,String path, int sampleSize) {
    	FileInputStream fis = null;
		Bitmap bitmap  = null;
    	try {
    		fis = new FileInputStream(path);
    		BitmapFactory.Options opts = new BitmapFactory.Options();
    		opts.inSampleSize = sampleSize;
            opts.inPurgeable  = true;
            opts.inInputShareable = true;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(fis, null, opts);
            fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	

	public boolean isEnabled() {
		return enabled;
	}


	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}



	public int getQuality() {
		return quality;
	}



	public void setQuality(int quality) {
		this.quality = quality;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public String getCachedPath() {
		return cachedPath;
	}

	public void setCachedPath(String cachedPath) {
		this.cachedPath = cachedPath;
	}
	
	public String getResourcePath() {
		return resourcePath;
	}

	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}

	public String getPreviewPath() {
		return previewPath;
	}

	public void setPreviewPath(String previewPath) {
		this.previewPath = previewPath;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
