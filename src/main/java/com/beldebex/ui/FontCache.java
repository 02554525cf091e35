/*
 * Keeps one shared FontCache that loads each Typeface from the app's assets once per file path and
 * returns the same instance for later requests.
 */
package com.beldebex.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {
    private static FontCache sSingleton = null;
    
    /**
     * The lock ensures two threads cannot each create a singleton.
     */
    public synchronized static FontCache getSingleton() {
        if (sSingleton == null) {
            sSingleton = new FontCache();
        }
        
        return sSingleton;
    }
    
    private HashMap<String, Typeface> mCache = new HashMap<String, Typeface>();
    
    public Typeface getFont(Context c, String file) {
        Typeface retval = mCache.get(file);
        
        if (retval == null) {
            // A Typeface is only loaded on a cache miss and then kept for the life of the process.
            retval = Typeface.createFromAsset(c.getAssets(), file);
            mCache.put(file, retval);
        }
        
        return retval;
    }
}
