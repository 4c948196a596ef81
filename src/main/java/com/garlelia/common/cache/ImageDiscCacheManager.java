/*
 * Keeps bitmaps as files in the app's external pictures directory through a Universal Image Loader
 * disc cache keyed by URI. A lazily created shared instance serves callers. save writes a bitmap
 * under a URI, and getCacheBitmap decodes the stored file back, returning null for an empty URI, a
 * missing file or any failure.
 */
package com.garlelia.common.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.garlelia.common.log.DebugLog;
import com.nostra13.universalimageloader.cache.disc.impl.BaseDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.IOException;

public class ImageDiscCacheManager {

	private final static String TAG = ImageDiscCacheManager.class.getSimpleName();

	private static long CACHE_MAX_SIZE = 50 * 1024 * 1024;
	private static ImageDiscCacheManager mInstance;
	private Md5FileNameGenerator mNameGenerator;

	private BaseDiscCache mDiskCache;

	private ImageDiscCacheManager(Context ctx) {
		mNameGenerator = new Md5FileNameGenerator();
		
		// Files live in app-specific external storage, so they are removed when the app is
		// uninstalled.
		mDiskCache = new UnlimitedDiscCache(ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
	}

	/**
	 * The first caller's context builds the instance, and contexts from later callers are ignored.
	 */
	public static ImageDiscCacheManager getInstance(Context ctx) {
		if (mInstance == null) {
			synchronized (ImageDiscCacheManager.class) {
				mInstance = new ImageDiscCacheManager(ctx);
			}
		}
		return mInstance;
	}
	
	public File getCacheDir() {
		return mDiskCache.getDirectory();
	}
	
	public Bitmap getCacheBitmap(String uri) {
		if (!TextUtils.isEmpty(uri)) {
	        try {
	        	File f = mDiskCache.get(uri);
	        	DebugLog.d(TAG, "file = " + f);
	        	DebugLog.d(TAG, "path = " + f.getAbsolutePath());
	            if (f != null && f.exists()) {
	                return BitmapFactory.decodeFile(f.getAbsolutePath());
	            }
	        } catch (Exception e) {
				DebugLog.w(TAG, "", e);
			}
        }
		return null;
	}
	
	public void clear() {
		mDiskCache.clear();
	}
	
	/**
	 * An IOException from the write is logged and dropped, so callers cannot tell whether the save
	 * happened.
	 */
	public void save(String uri, Bitmap bitmap) {
		try {
			mDiskCache.save(uri, bitmap);
		} catch (IOException e) {
			DebugLog.d(TAG, "", e);
		}
	}
}
