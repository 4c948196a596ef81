/*
 * Keeps session cookies in an in-memory map mirrored to one private SharedPreferences string,
 * loaded once when the singleton is created. Only "sid" pairs are kept: saveCookies parses a
 * header-style string and merges it, saveSessionId sets sid directly, and both rewrite the whole
 * stored string through getCookies. clearCookies empties the map and removes the stored string.
 */
package com.garlelia.common.http.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garlelia.common.log.DebugLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 管理cookie
 */
public class CookieHelper {
    private static final String TAG = CookieHelper.class.getSimpleName();
    private SharedPreferences mSharedPreferences;
    private Context mContext;
    private Map<String, String> mSavedCookieMap;
    private static CookieHelper mInstance;
    private static final String hemi_COOKIE = "hemi_cookie";
    private static final String COOKIE_PATH = "hemi_http_cookie";

    private CookieHelper(Context context) {
        mSavedCookieMap = new HashMap<String, String>();
        mContext = context.getApplicationContext();
        mSharedPreferences = mContext.getSharedPreferences(COOKIE_PATH, Context.MODE_PRIVATE);
        try {
            // A missing preference reads as "", which yields an empty map, so a first run starts
            // with no cookies.
            Map<String, String> saved = cookie2Map(mSharedPreferences.getString(hemi_COOKIE, ""));
            if (!saved.isEmpty()) {
                mSavedCookieMap.putAll(saved);
            }
        } catch (Exception e) {
            DebugLog.w(TAG, "", e);
        }
    }
    
    public static CookieHelper getCookieHelper(Context context) {
        // Only the first caller's context is used; contexts passed later are ignored.
        if (mInstance == null) {
            synchronized (CookieHelper.class) {
                mInstance = new CookieHelper(context);
            }
        }
        return mInstance;
    }
    
    /**
     * @param cookies cookie形式为: sid=xyz;path=/;domain=.qq.com; 格式
     */
    public void saveCookies(String cookies) {
        // Empty or null input leaves both the map and the stored string unchanged. commit writes
        // synchronously.
        if (!TextUtils.isEmpty(cookies)) {
            mSavedCookieMap.putAll(cookie2Map(cookies));
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            // The stored value is the whole map re-serialised, not the input string.
            editor.putString(hemi_COOKIE, getCookies());
            editor.commit();
        }
    }
    
    public void saveSessionId(String sessionId){
    	if (!TextUtils.isEmpty(sessionId)) {
    		mSavedCookieMap.put("sid", sessionId);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(hemi_COOKIE, getCookies());
            editor.commit();
		}
    }
    
    /**
     * cookie格式 sid=xyz;path=/;domain=.qq.com;
     * 只保留sid
     * 
     * @param cookies
     * @return
     */
    private Map<String, String> cookie2Map(String cookies) {
        Map<String, String> cookieMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(cookies)) {
        	try {
				String[] item = cookies.split(";");
				if(item != null && item.length > 0){
					for(int i = 0; i < item.length; i++){
						String spec = item[i].trim();
						// For "sid=xyz;path=/;domain=.qq.com;" the split gives "sid=xyz", "path=/"
						// and "domain=.qq.com", and only the first matches, giving {sid=xyz}. If
						// sid occurs more than once, the last one wins.
						if(!TextUtils.isEmpty(spec) && spec.startsWith("sid=")){
							cookieMap.put(spec.substring(0, 3), spec.substring(4, spec.length()));
						}
					}
				}
			} catch (Exception e) {
				DebugLog.w(TAG, "", e);
			}
        }
        return cookieMap;
    }

    public String getCookies() {
        StringBuilder content = new StringBuilder();
        Set<String> keys = mSavedCookieMap.keySet();
        // Produces "sid=xyz;" with a trailing semicolon, which cookie2Map reads back unchanged; an
        // empty map gives an empty string.
        for (String key : keys) {
            content.append(key);
            content.append("=");
            content.append(mSavedCookieMap.get(key));
            content.append(";");
        }
        return content.toString();
    }
    
    public String getCookie(String cookieStr){
    	return mSavedCookieMap.get(cookieStr);
    }
    
    public Map<String, String> getCookieMap(){
    	// Returns the live map, so changes made by a caller alter the cookies in memory without
    	// being persisted.
    	return mSavedCookieMap;
    }
    
    public void clearCookies(){
    	mSavedCookieMap.clear();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(hemi_COOKIE);
        editor.commit();
    }
    
}
