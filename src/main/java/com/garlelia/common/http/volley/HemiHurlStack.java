package com.garlelia.common.http.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeader;

/**
 * HurlStack只保留同名响应头的第一个值; 这里把所有Set-Cookie用"||"连起来放进"sid"头,
 * 由HemiVolleyStringRequest逐个交给CookieHelper
 */
public class HemiHurlStack extends HurlStack {

    static final String HEADER_COOKIES = "sid";

    /** 每个网络线程自己的当前连接 */
    private final ThreadLocal<HttpURLConnection> mConnection = new ThreadLocal<HttpURLConnection>();

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        // 地址里的中文等非ASCII字符按UTF-8转义后再发，和Android自带的HttpURLConnection一样
        try {
            url = new URL(url.toURI().toASCIIString());
        } catch (URISyntaxException e) {
            // 不是合法的URI时原样发送
        }
        HttpURLConnection connection = super.createConnection(url);
        mConnection.set(connection);
        return connection;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        try {
            HttpResponse response = super.performRequest(request, additionalHeaders);
            HttpURLConnection connection = mConnection.get();
            StringBuilder joined = new StringBuilder();
            if (connection != null) {
                // 响应头的名字不区分大小写
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                        for (String cookie : header.getValue()) {
                            if (joined.length() > 0) {
                                joined.append("||");
                            }
                            joined.append(cookie);
                        }
                    }
                }
            }
            if (joined.length() > 0) {
                response.setHeader(new BasicHeader(HEADER_COOKIES, joined.toString()));
            }
            return response;
        } finally {
            mConnection.remove();
        }
    }
}
