/*
 * Collects image-loader settings through the nested Builder and applies them in init. init first
 * sets the shared bitmap cache weight and then builds the Universal Image Loader configuration
 * around that cache. It picks a disk cache location, records it for the rest of the app and
 * finally initialises the global loader, so it must run before any image request. Defaults are
 * three threads, a 480 by 800 maximum in-memory size and a cache weight of 8.
 */
package com.garlelia.common.http.image;

import android.content.Context;
import android.os.Environment;

import com.garlelia.common.cache.BitmapCacheManager;
import com.garlelia.common.http.HttpGlobleFactory;
import com.garlelia.common.log.DebugLog;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class ImageLoaderConfig
{
    private static final String TAG = ImageLoaderConfig.class.getSimpleName();
    private int mThreadPoolSize = 3;

    private int mMaxWidth = 480;
    private int mMaxHeight = 800;
    private int mMemoryCacheWeight = 8;
    
    // SD 卡图片缓存大小 100M
    private int DISK_CACHE_SIZE = 100000000;
    public ImageLoaderConfig(Builder builder)
    {
        mThreadPoolSize = builder.mThreadPoolSize;

        mMaxHeight = builder.mMaxHeight;
        mMaxWidth = builder.mMaxWidth;
        mMemoryCacheWeight = builder.mMemoryCacheWeight;
    }

    public void init(Context context)
    {
        // The weight is handed to the cache manager before its cache is fetched for the
        // configuration below.
        BitmapCacheManager.setCacheSizeWeight(mMemoryCacheWeight);

        ImageLoaderConfiguration config = null;
        try
        {
            // Connect and read timeouts of 5 s and 30 s are passed to the downloader in
            // milliseconds, disk-cache file names are MD5 hashes of the URI, LIFO serves the most
            // recently requested images first, and worker threads run two steps below normal
            // priority.
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                    .memoryCacheExtraOptions(mMaxWidth, mMaxHeight).threadPoolSize(mThreadPoolSize)
                    .memoryCache(BitmapCacheManager.getInstance().getBitmapCache())
                    .diskCacheFileCount(100).tasksProcessingOrder(QueueProcessingType.LIFO).threadPriority(Thread.NORM_PRIORITY-2)
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator()).imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000));

            // When the app's external pictures directory is available, it holds an LRU disk cache
            // capped at DISK_CACHE_SIZE bytes that takes the place of the file-count-limited cache
            // set above; otherwise only the loader's default cache directory is recorded as the
            // picture cache path.
            if(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) != null){
                builder.diskCache(new LruDiscCache(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), new Md5FileNameGenerator(), DISK_CACHE_SIZE));
                HttpGlobleFactory.setPicCacheDir(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
            }else{
                HttpGlobleFactory.setPicCacheDir(StorageUtils.getCacheDirectory(context).getAbsolutePath());
            }
            config = builder.build();
        }
        catch (Exception e)
        {
            DebugLog.d(TAG, "", e);
        }
        ImageLoader.getInstance().init(config);
    }

    public static class Builder
    {

        private int mThreadPoolSize = 3;

        private int mMaxWidth = 480;
        private int mMaxHeight = 800;

        public Context mContext;
        private int mMemoryCacheWeight = 8;
        public Builder(Context context)
        {
            // The application context is kept so the builder does not hold on to a short-lived
            // Activity context.
            mContext = context.getApplicationContext();
        }

        public Builder threadPoolSize(int count)
        {
            mThreadPoolSize = count;
            return this;
        }

        public Builder maxWidthHeight(int width, int height)
        {
            mMaxWidth = width;
            mMaxHeight = height;
            return this;
        }
        
        public Builder cacheMemoryWeight(int weight)
        {
            mMemoryCacheWeight = weight;
            return this;
        }
        public  ImageLoaderConfig build()
        {
            return new ImageLoaderConfig(this);
        }

        
        
    }
}
