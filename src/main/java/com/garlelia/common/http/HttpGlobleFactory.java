/*
 * Holds process-wide HTTP state in static fields: a shared Volley request queue built through
 * HemiVolly, a disk cache, and directory paths. getRequestQueue builds the queue on its first
 * successful call, so setThreadPoolSize only affects a queue built after it. getCacheEntity reads
 * mCache but never creates it, so it returns null until getCache has run; getCache also records
 * mHttpCacheDir. getKey builds response cache keys by merging RequestManager's base parameters
 * with per-call parameters, form-encoding them and appending them to the URL.
 */
package com.garlelia.common.http;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.garlelia.common.http.volley.HemiVolly;
import com.garlelia.common.log.DebugLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpGlobleFactory {
    private static final String TAG = HttpGlobleFactory.class.getSimpleName();
    private static RequestQueue mBaseRequestQueue;
    private static Object mlock = new Object();
    private static Cache mCache;
    private static String mHttpCacheDir;
    private static boolean mDeployFlag = false;
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";
    /**
     * Thread count passed to HemiVolly; it is read only when the queue is created.
     */
    private static int mThreadPoolSize = 5;
    private static String mPicCacheDir;

    public static boolean getDeployFlag() {
        return mDeployFlag;
    }

    public static void setDeployFlag(boolean deployFlag) {
        mDeployFlag = deployFlag;
    }

    public static RequestQueue createBaseHttpQueue(Context context) {
        // A null context yields a null queue. The application context is passed so the queue does
        // not hold on to an activity.
        return context != null ? HemiVolly.newRequestQueue(context.getApplicationContext(), mThreadPoolSize) : null;
    }

    public static RequestQueue getRequestQueue(Context context) {
        // Creates the queue only while none exists, then returns the same instance to every
        // caller. If the context is null the field stays null, and the next call tries again.
        if (mBaseRequestQueue == null) {
            synchronized (mlock) {
                mBaseRequestQueue = createBaseHttpQueue(context);
            }
        }
        return mBaseRequestQueue;
    }

    public static void setThreadPoolSize(int threadPoolSize) {
        mThreadPoolSize = threadPoolSize;
    }

    public static Cache getCache(Context context) {
        if (mCache == null) {
            synchronized (mlock) {
                // Prefers the app's external downloads directory with a 10 MB cap.
                // getExternalFilesDir returns null when external storage is unavailable, and then
                // the internal cache directory is used with a 1 MB cap.
                File cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (cacheDir == null) {
                    cacheDir = context.getCacheDir();
                    mCache = new DiskBasedCache(cacheDir, 1024 * 1024); // 1MB cap
                } else {
                    mCache = new DiskBasedCache(cacheDir, 10 * 1024 * 1024); // 10MB cap
                }
                // mHttpCacheDir is set only for an existing directory; otherwise getHttpCacheDir
                // keeps returning null.
                if (cacheDir != null && cacheDir.exists()) {
                    mHttpCacheDir = cacheDir.getAbsolutePath();
                }
            }
        }
        return mCache;
    }

    public static String getHttpCacheDir() {
        return mHttpCacheDir;
    }

    public static Cache.Entry getCacheEntity(String key) {
        if (mCache != null) {
            return mCache.get(key);
        } else {
            return null;
        }
    }

    public static String getKey(String url, Map<String, String> params) {
        String cacheKey = "";
        try {
            Map<String, String> contentParams = new HashMap<String, String>(RequestManager.getBaseParams());
            if (params != null && !params.isEmpty()) {
                contentParams.putAll(params);
            }
            byte[] body = getBody(contentParams);
            // With no parameters at all, the key is the bare URL.
            if (body == null || body.length < 1) {
                cacheKey = url;
            } else {
                try {
                    cacheKey = url + new String(body, DEFAULT_PARAMS_ENCODING);
                } catch (UnsupportedEncodingException e) {
                    cacheKey = url;
                    e.printStackTrace();
                }
            }
            DebugLog.d(TAG, "cacheKey = " + cacheKey);
        } catch (Exception e) {
            DebugLog.d(TAG, "", e);
        }
        return cacheKey;
    }

    private static byte[] getBody(Map<String, String> params) throws AuthFailureError {
        return (params != null && params.size() > 0) ? encodeParameters(params, DEFAULT_PARAMS_ENCODING) : null;
    }

    private static byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            // Every pair ends with '&', so the body has a trailing '&'. A null or empty value is
            // written as "key=".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                if (!TextUtils.isEmpty(entry.getValue())) {
                    encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                } else {
                    encodedParams.append(URLEncoder.encode("", paramsEncoding));
                }
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    /**
     * The path is only stored here for getPicCacheDir to return; nothing in this class creates or
     * checks it.
     */
    public static void setPicCacheDir(String path) {
        mPicCacheDir = path;
    }

    public static String getPicCacheDir() {
        return mPicCacheDir;
    }
}
