/*
 * Holds bitmaps with their source file paths in an LRU cache whose limit is a fortieth of the
 * maximum heap, measured in kilobytes. The get, getFilePath and put methods are synchronized, and
 * put recycles any bitmap it replaces under the same key.
 */
package com.beldebex.ui;

import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageCache {
    /**
     * A compound object for the filepath and bitmap itself
     */
    public class ImageCacheItem {
        /**
         * The file path a cached bitmap was loaded from, returned by getFilePath.
         */
        public Bitmap bitmap;
        public String filePath;
        
        public ImageCacheItem(Bitmap bmp, String file) {
            bitmap = bmp;
            filePath = file;
        }
    }
    
	private LruCache<String, ImageCacheItem> mCache;

	public ImageCache() {
		// Get the Max available Memory
		final int maxMemKB = (int)(Runtime.getRuntime().maxMemory()/1024);

		// Use 1/40 of the available memory for this memory cache
		final int cacheSize = maxMemKB/40;
		// For example, a 262,144 KB heap limit gives a cache of 6,553 KB.
		mCache = new LruCache<String, ImageCacheItem>(cacheSize) {
			@Override
			protected int sizeOf(String key, ImageCacheItem value) {
				// Measure item in KB rather then number of items
				return value.bitmap.getByteCount()/1024;
			}
            
            @Override
            protected void entryRemoved(boolean evicted, String key, ImageCacheItem value, ImageCacheItem other) {
                
            }
		};
	}
    
    public LruCache<String, ImageCacheItem> getCache() {
        return mCache;
    }

	public synchronized Bitmap get(String uniqueId) {
	    ImageCacheItem c = mCache.get(uniqueId);
	    // Returns null when the id is not cached.
	    return (c == null) ? null : c.bitmap;
	}
	
	public synchronized String getFilePath(String uniqueId) {
        ImageCacheItem c = mCache.get(uniqueId);
        // Returns null when the id is not cached.
        return (c == null) ? null : c.filePath;
    }

	public synchronized void put(String uniqueId, Bitmap bitmap, String filePath) {
	    ImageCacheItem old = mCache.get(uniqueId);
	    ImageCacheItem n = new ImageCacheItem(bitmap, filePath);
	    
		mCache.put(uniqueId, n);
		
		// The old bitmap is recycled only after the new entry is stored, so callers must stop
		// drawing a bitmap once it has been replaced under the same id.
		if (old != null && old.bitmap != null && !old.bitmap.isRecycled()) {
		    old.bitmap.recycle();
		}
	}
}
