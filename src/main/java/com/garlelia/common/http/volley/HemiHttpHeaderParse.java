/*
 * Builds a Volley cache entry from any response by copying the body, the ETag, the server date and
 * all headers, while leaving ttl and softTtl at 0.
 */
package com.garlelia.common.http.volley;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * 与HttpHeaderParser不同, 不理会Cache-Control(no-cache/no-store), 总是生成缓存项;
 * 过期时间由调用者设置
 */
public class HemiHttpHeaderParse {

    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Map<String, String> headers = response.headers;
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = headers.get("ETag");
        entry.serverDate = HttpHeaderParser.parseDateAsEpoch(headers.get("Date"));
        entry.responseHeaders = headers;
        // With ttl and softTtl still 0, Volley treats the entry as already expired until the
        // caller sets them.
        return entry;
    }
}
