/*
 * Static facade for the HTTP layer. It forwards configuration (base params, thread pool size,
 * deploy flag) to HttpGlobleFactory and creates business and image request objects, optionally
 * registered under a group tag so they can be cancelled together. Cookie operations go through the
 * CookieHelper singleton. initRequest stores the base params, which getKey later merges into every
 * cache key, and builds the shared queue. Cached responses are read back by key, parsed as JSON
 * and then turned into a caller-given type with Gson. Bitmaps are looked up in memory first, then
 * in the image loader's disk cache.
 */
package com.garlelia.common.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.Cache;
import com.google.gson.Gson;
import com.garlelia.common.cache.BitmapCacheManager;
import com.garlelia.common.http.cookie.CookieHelper;
import com.garlelia.common.http.group.GroupInRequest;
import com.garlelia.common.http.group.RequestGroupManager;
import com.garlelia.common.http.image.IImageRequest;
import com.garlelia.common.http.image.ImageLoaderConfig;
import com.garlelia.common.http.image.ImageRequestImp;
import com.garlelia.common.http.request.BusinessRequestImp;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.garlelia.common.log.DebugLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class RequestManager {
    private static final String TAG = RequestManager.class.getSimpleName();
    /** 公共的请求参数 **/
    private static Map<String, String> mBaseRequestParams = null;
    
    /**
     * 请求对象
     * @return IBusinessRequest
     */
    public static IBusinessRequest getRequest(Context context) {
        // This request is not registered with RequestGroupManager, so cancelRequestByTag cannot
        // reach it. The context is passed as given, unlike the grouped overload.
        return new BusinessRequestImp(context);
    }
    
    /**
     * 初始化图片加载的配置
     * @param builder
     */
    public static void initImageRequest(ImageLoaderConfig.Builder builder){
    	// The builder's own context is used for initialisation, so the builder must carry one.
    	ImageLoaderConfig loaderConfig = new ImageLoaderConfig(builder);
    	loaderConfig.init(builder.mContext);
    }
    
    /**
     * 请求对象
     * @param group_ID 业务划分Tag
     * @return IBusinessRequest
     */
    public static IBusinessRequest getRequest(Context context, String group_ID) {
        // The request is registered under group_ID before it is returned, so
        // cancelRequestByTag(group_ID) can cancel it later.
        IBusinessRequest request = new BusinessRequestImp(context.getApplicationContext(), group_ID);
        RequestGroupManager.getInstance().addRequestByTag(group_ID, request);
        return request;
    }
    
    /**
     * 获取图片请求对象
     * @param context
     * @return IImageRequest
     */
    public static IImageRequest getImageRequest(Context context){
    	return new ImageRequestImp(context);
    }
    
    /**
     * Like the grouped getRequest, the image request is registered under group_ID for cancellation
     * by tag.
     */
    public static IImageRequest getImageRequest(Context context, String group_ID){
    	IImageRequest imageRequest = new ImageRequestImp(context);
    	RequestGroupManager.getInstance().addRequestByTag(group_ID, imageRequest);
    	return imageRequest;
    }
    
    /**
     * 根据业务类型取消请求
     * @param group_ID 请求分类Tag
     */
    public static void cancelRequestByTag(String group_ID){
    	RequestGroupManager.getInstance().cancelRequestsByTag(group_ID);
    }
    
    /**
     * 获取请求到的所有cookies
     * @param context 上下文
     * @return
     */
    public static String getAllCookies(Context context){
    	return CookieHelper.getCookieHelper(context).getCookies();
    }
    
    /**
     * 获取请求到的所有的cookies
     * @param context 上下文
     * @return
     */
    public static Map<String,String> getCookiesMap(Context context){
    	return CookieHelper.getCookieHelper(context).getCookieMap();
    }
    
    /**
     * 设置cookie
     * @param context 上下文
     * @param cookie cookie
     */
    public static void setAllCookies(Context context, String cookie){
    	CookieHelper.getCookieHelper(context).saveCookies(cookie);
    }
    
    /**
     * Empties both the in-memory cookie map and the persisted cookie string.
     */
    public static void clearCookies(Context context){
    	CookieHelper.getCookieHelper(context).clearCookies();
    }
    
    /**
     * The map is stored by reference. getKey copies it each time it builds a key, so later changes
     * by the caller show up in later keys.
     */
    public static void setBaseParams(Map<String, String> params) {
        mBaseRequestParams = params;
    }
    
    public static void initRequest(Map<String, String> params, Context context) {
        // The queue is built only if none exists yet; later calls just replace the base params.
        setBaseParams(params);
        HttpGlobleFactory.getRequestQueue(context);
    }
    
    public static Map<String, String> getBaseParams(){
        return mBaseRequestParams;
    }

    /**
     * 获取用于缓存的目录
     * @param context
     * @return
     */
    public static String getHttpCacheDir(Context context) {
        // The context is ignored. The result is null until HttpGlobleFactory.getCache has run and
        // found an existing directory.
        return HttpGlobleFactory.getHttpCacheDir();
    }

    /**
     * 获取图片缓存路径
     * @return
     */
    public static String getPicCacheDir(){
    	return HttpGlobleFactory.getPicCacheDir();
    }
    
    public static void setDeployFlag(boolean deployFlag) {
        HttpGlobleFactory.setDeployFlag(deployFlag);
    }
    
    /**
     * 设置请求线程池大小
     * @param threadPoolSize
     */
    public static void setRequestThreadPoolSize(int threadPoolSize) {
        // Takes effect only if the shared queue has not been created yet.
        HttpGlobleFactory.setThreadPoolSize(threadPoolSize);
    }

    public static boolean isRequesting(String url) {
        return GroupInRequest.getInstance().hasRequest(url);
    }
    
    /**
     * 根据url和请求参数生成缓存key
     * @param url
     * @param params
     * @return
     */
    public static String getKey(String url, Map<String, String> params) {
        return HttpGlobleFactory.getKey(url, params);
    }
    
    /**
     * 读取缓存数据并解析为指定类型
     */
    public static IRequestResult getCacheEntity(String url, Class<?> clazz) {
        // Here url is the cache key itself. A missing entry, non-UTF-8 or non-JSON data, or a
        // class that does not implement IRequestResult all throw inside the try, are logged, and
        // give null.
        JSONObject result;
        IRequestResult itemlist = null;
        try {
            Cache.Entry entry = HttpGlobleFactory.getCacheEntity(url);
            String cacheStr = new String(entry.data, "UTF-8");
            result = new JSONObject(cacheStr);
            DebugLog.w(TAG, "result = " + result);
            // With a null clazz the data is still parsed and logged, but null is returned.
            if (clazz != null) {
                Gson gson = new Gson();
                itemlist = (IRequestResult) gson.fromJson(result.toString(), clazz);
            }
        } catch (Exception e) {
            DebugLog.w(TAG, "", e);
        }
        return itemlist;
    }
    
    /**
     * Builds the same key that the request side used, so params must match the original request.
     */
    public static IRequestResult getCacheEntity(String url, Map<String, String> params, Class<?> clazz){
    	// The key is rebuilt with the current base params, so a change to the base params since
    	// the response was cached gives a different key and a cache miss.
    	String cacheKey = HttpGlobleFactory.getKey(url, params);
    	return RequestManager.getCacheEntity(cacheKey, clazz);
    }
    
    /**
     * 获取请求的缓存数据
     * @param url 缓存key
     * @return
     */
    public static String getCacheResult(String url) {
        String result = null;
        try {
            Cache.Entry entry = HttpGlobleFactory.getCacheEntity(url);
            result = new String(entry.data, "UTF-8");
            // Volley's ttl is an absolute time in milliseconds, so pass is the time left before
            // expiry. For example, ttl = now + 60000 gives 60000, and an expired entry gives a
            // negative value. The value is only logged; the data is returned whether or not it has
            // expired.
            long ttl = entry.ttl, now = System.currentTimeMillis();
            long pass = ttl - now;
            DebugLog.d(TAG, "ttl = " + ttl + " systemTime = " + now + " timeGap = " + pass);
        } catch (Exception e) {
            result = null;
            DebugLog.w(TAG, "", e);
        }
        return result;
    }
    
    /**
     * 获取缓存的bitmap
     * @param url
     * @return
     */
    public static Bitmap getCacheBitmap(String url){
    	// A disk hit is decoded and added to the memory cache, so the next call for the same url
    	// is served from memory. Null is returned when neither cache has the image or decoding
    	// fails.
    	Bitmap bitmap = BitmapCacheManager.getInstance().getBitmap(url);
    	if(bitmap == null){
    		File diskFile = ImageLoader.getInstance().getDiskCache().get(url);
    		if(diskFile != null && diskFile.exists()){
    			Bitmap temp = BitmapFactory.decodeFile(diskFile.getAbsolutePath());
    			if(temp != null){
    				BitmapCacheManager.getInstance().addBitmap(url, temp);
    				bitmap = temp;
    			}
    		}
    	}
    	return bitmap;
    }
    
    /**
     * 移除缓存的bitmap
     * @param url
     */
    public static void removeCacheBitmap(String url){
    	// Only the disk copy is removed; a bitmap already held by BitmapCacheManager can still be
    	// returned by getCacheBitmap.
    	ImageLoader.getInstance().getDiskCache().remove(url);
    }
}
