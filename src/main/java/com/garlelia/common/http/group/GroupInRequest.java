/*
 * Process-wide registry mapping string keys to business requests, reached through getInstance.
 * Blank keys and null requests are ignored on add, and adding under an existing key replaces the
 * old request. The by-request lookups scan every entry with equals, so their cost grows with the
 * map size, and removeByRequest removes only the first match found.
 */
package com.garlelia.common.http.group;

import android.text.TextUtils;

import com.garlelia.common.http.request.IBusinessRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GroupInRequest {
    private static GroupInRequest mInstance;

    private static final String TAG = GroupInRequest.class.getSimpleName();
    private Map<String, IBusinessRequest> mRequestMap;

    private GroupInRequest() {
        mRequestMap = new HashMap<String, IBusinessRequest>();
    }

    public static GroupInRequest getInstance() {
        if (mInstance == null) {
            synchronized (GroupInRequest.class) {
                mInstance = new GroupInRequest();
            }
        }
        return mInstance;
    }

    public void addRequest(String key, IBusinessRequest request) {
        if (!TextUtils.isEmpty(key) && null != request) {
            mRequestMap.put(key, request);
        }
    }

    public void remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            mRequestMap.remove(key);
        }
    }

    public void clear() {
        mRequestMap.clear();
    }

    public boolean hasRequest(String key) {
        if (!TextUtils.isEmpty(key)) {
            return mRequestMap.containsKey(key);
        }
        return false;
    }

    public boolean hasRequestByRequest(IBusinessRequest request) {
        if (null != request) {
            Set<String> keySet = mRequestMap.keySet();
            for (String key : keySet) {
                // Stored values are never null because addRequest rejects null, so calling equals
                // on them cannot fail for that reason.
                if (mRequestMap.get(key).equals(request)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void removeByRequest(IBusinessRequest request) {

        if (null != request) {
            Set<String> keySet = mRequestMap.keySet();
            for (String key : keySet) {
                if (mRequestMap.get(key).equals(request)) {
                    // Returning right after the removal stops the key-set iteration from
                    // continuing over a map that has just changed.
                    mRequestMap.remove(key);
                    return;
                }
            }
        }
    }

}
