/*
 * Keeps decoded bitmaps in memory by string key, in a least-recently-used cache that is bounded by
 * total bytes rather than by entry count.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {
	private LruCache<String, Bitmap> memoryCache;
	private static final String TAG = "TextDownload";

	public BitmapCache() {
		// One eighth of the heap limit in bytes, e.g. a 256 MB heap gives a 32 MB budget that is
		// measured with getByteCount.
		final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);

		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf( String key, Bitmap bitmap ) {
				return byteSize(key, bitmap);
			}

			protected int byteSize( String key, Bitmap value ) {
				return value.getByteCount();
			}
		};
	}

	public void addBitmap( String key, Bitmap bitmap ) {

		// An existing entry is kept, not replaced, and this lookup also marks it as recently used.
		if( getBitmap(key) == null ) {
			memoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmap( String key ) {
		return memoryCache.get(key);
	}

	public void removeBitmap( String key ) {
		memoryCache.remove(key);
	}

}
