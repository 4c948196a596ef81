/*
 * Thin RequestQueue subclass that exposes the constructor taking a cache, a network and the number
 * of network dispatcher threads to start.
 */
package com.garlelia.common.http.volley;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

/**
 * 网络线程数可设置的请求队列
 */
public class HemiRequestQueue extends RequestQueue {

    public HemiRequestQueue(Cache cache, Network network, int threadPoolSize) {
        super(cache, network, threadPoolSize);
    }
}
