/*
 * Declares string-keyed bitmap storage with lookup, insertion, removal, clearing and key listing,
 * as implemented by HemiBitmapCache.
 */
package com.garlelia.common.cache;

import android.graphics.Bitmap;

import java.util.Collection;

public interface IBitmapCache {
	public Bitmap get(String key);
	
	public boolean put(String key, Bitmap value);
	
	public void clear();
	
	public Bitmap remove(String key);
	
	Collection<String> keys();
}
