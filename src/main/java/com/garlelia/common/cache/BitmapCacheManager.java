/*
 * Lazily creates one HemiBitmapCache sized from the heap limit and lets callers read and write
 * bitmaps by string key or take the cache object itself. Empty keys and null bitmaps are ignored
 * and never reach the cache.
 */
package com.garlelia.common.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * 内存图片缓存的单例, 大小为最大可用内存的1/weight; 同一个缓存也交给ImageLoader使用
 */
public class BitmapCacheManager {

	private static int mCacheSizeWeight = 8;
	private static BitmapCacheManager mInstance;
	private HemiBitmapCache mBitmapCache;

	private BitmapCacheManager() {
		// The size is maxMemory divided by the weight; for example, a 256 MB heap limit with the
		// default weight 8 passes 33,554,432.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / mCacheSizeWeight);
		mBitmapCache = new HemiBitmapCache(maxSize);
	}

	public static synchronized BitmapCacheManager getInstance() {
		if (mInstance == null) {
			mInstance = new BitmapCacheManager();
		}
		return mInstance;
	}

	/**
	 * 在第一次getInstance之前设置才生效
	 */
	public static void setCacheSizeWeight(int weight) {
		// Zero and negative weights are ignored, which also keeps the division in the constructor
		// from dividing by zero.
		if (weight > 0) {
			mCacheSizeWeight = weight;
		}
	}

	public HemiBitmapCache getBitmapCache() {
		return mBitmapCache;
	}

	public Bitmap getBitmap(String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		return mBitmapCache.get(key);
	}

	public void addBitmap(String key, Bitmap bitmap) {
		if (!TextUtils.isEmpty(key) && bitmap != null) {
			mBitmapCache.put(key, bitmap);
		}
	}
}
