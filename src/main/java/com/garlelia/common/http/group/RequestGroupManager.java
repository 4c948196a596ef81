/*
 * Groups cancellable requests under a tag so that a whole group can be cancelled at once. Inside
 * each tag, requests are keyed by their toString value, so two requests with the same string form
 * share one slot. addRequestByTag adds requests and removeRequest drops them one at a time.
 * cancelRequestsByTag cancels every request in a group and then forgets the tag.
 */
package com.garlelia.common.http.group;

import android.text.TextUtils;

import com.garlelia.common.http.request.IBaseRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RequestGroupManager
{

    private static final String TAG = RequestGroupManager.class.getSimpleName();
    /**
     * The outer map is concurrent, but each per-tag inner map is a plain HashMap created in
     * addRequestByTag.
     */
    private Map<String, Map<String, IBaseRequest>> mCacheRequestGroup = new ConcurrentHashMap<String, Map<String, IBaseRequest>>();
    private static RequestGroupManager mInstance;

    public static RequestGroupManager getInstance()
    {
        if (mInstance == null)
        {
            synchronized (RequestGroupManager.class)
            {
                mInstance = new RequestGroupManager();
            }
        }
        return mInstance;
    }

    public void addRequestByTag(String tag, IBaseRequest businessRequest) {
        if (mCacheRequestGroup.containsKey(tag))
        {
            Map<String, IBaseRequest> map = mCacheRequestGroup.get(tag);
            map.put(businessRequest.toString(), businessRequest);
        }
        else
        {
            Map<String, IBaseRequest> requestMap = new HashMap<String, IBaseRequest>();
            requestMap.put(businessRequest.toString(), businessRequest);
            mCacheRequestGroup.put(tag, requestMap);
        }
    }

    public void removeRequest(IBaseRequest businessRequest)
    {
        if (businessRequest != null)
        {
            Set<String> tags = mCacheRequestGroup.keySet();
            for (String tag : tags)
            {
                Map<String, IBaseRequest> requestMap = mCacheRequestGroup.get(tag);
                Set<String> keys = requestMap.keySet();
                for (String key : keys)
                {
                    // Matching uses toString, the same key addRequestByTag stored; a group left
                    // empty is dropped, so containsKey reports only tags that still hold requests.
                    if (businessRequest.toString().equals(key))
                    {
                        requestMap.remove(key);
                        if (requestMap.isEmpty())
                        {
                            mCacheRequestGroup.remove(tag);
                        }
                        // The break leaves only the inner loop right after the removal; the outer
                        // loop still visits the remaining tags.
                        break;
                    }
                }
            }
        }
    }

    public void cancelRequestsByTag(String tag)
    {
        if (!TextUtils.isEmpty(tag))
        {

            if (mCacheRequestGroup.containsKey(tag))
            {
                Map<String, IBaseRequest> map = mCacheRequestGroup.get(tag);
                Iterator<IBaseRequest> it = map.values().iterator();
                while (it.hasNext())
                {
                    IBaseRequest businessRequest = it.next();
                    businessRequest.cancelRequest();
                }
            }
            // The tag is removed even when it was absent, which has no effect, and a present group
            // is dropped only after each of its requests was told to cancel.
            mCacheRequestGroup.remove(tag);

        }
    }

    public void clearCache()
    {
        mCacheRequestGroup.clear();
    }

}
