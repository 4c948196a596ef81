/*
 * Adapts the library's LruMemoryCache, capped at maxSize, to the IBitmapCache contract.
 */
package com.garlelia.common.cache;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class HemiBitmapCache extends LruMemoryCache implements IBitmapCache {

	public HemiBitmapCache(int maxSize) {
		super(maxSize);
	}
}
