/*
 * Sends a Volley string request whose body is URL-encoded form parameters and whose headers carry
 * stored cookies, and it captures cookies from the response. On the way out, Volley calls
 * getHeaders and getBody. getBody builds the body from the params map through encodeParameters,
 * and getCacheKey reuses that body, so requests to one URL with different parameters are cached
 * apart. On the way back, parseNetworkResponse stores the "sid" header through CookieHelper,
 * decodes the body as UTF-8 and stretches the cache entry's lifetimes. deliverResponse then hands
 * the string to the listener.
 */
package com.garlelia.common.http.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.cookie.CookieHelper;
import com.garlelia.common.http.request.HemiPriority;
import com.garlelia.common.log.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HemiVolleyStringRequest extends StringRequest {
	/**
	 * Used as the per-attempt socket timeout in the retry policy that the main constructor sets.
	 */
	public static final int DEFAULT_TIMEOUT_MS = 10000;

	private static final String TAG = HemiVolleyStringRequest.class.getSimpleName();

	private Context mContext;

	private Response.Listener<String> mListener;

	private Request.Priority mPriority = Request.Priority.NORMAL;

	private boolean mNeedGzip;

	private Map<String, String> mHeadMap;

	private Map<String, String> mBody;

	public HemiVolleyStringRequest(Context context, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// With no params and POST, getBody returns null, so the cache key is the URL alone.
		this(context, url, null, listener, errorListener, Method.POST);
	}

	public HemiVolleyStringRequest(Context context, String url, Map<String, String> params,
			Response.Listener<String> listener, Response.ErrorListener errlistener) {
		this(context, Method.POST, url, params, listener, errlistener);
	}

	public HemiVolleyStringRequest(Context context, String url, Map<String, String> params,
			Response.Listener<String> listener, Response.ErrorListener errlistener, int type) {
		this(context, type, url, params, listener, errlistener);
	}

	public HemiVolleyStringRequest(Context context, int method, String url, Map<String, String> params,
			Response.Listener<String> listener, Response.ErrorListener errlistener) {
		super(method, url, listener, errlistener);
		// A 10 s timeout, one retry and a backoff multiplier of 1.0, so the retry also waits 10 s.
		DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 1, 1.0f);
		setRetryPolicy(defaultRetryPolicy);
		mContext = context;
		mListener = listener;
		mBody = params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// Returning null for a missing or non-200 response gives Volley no parsed result to
		// deliver.
		if(response == null) return null;
		
		if(response.statusCode != 200) {
			return null;
		}
		
		final Map<String, String> responseHeaders = response.headers;
		
		// The value arrives in a header named "sid" and is stored whole as the session id. It is
		// also split on "||" below, with each piece saved as a separate cookie, so "a=1||b=2"
		// saves "a=1" and "b=2".
		String rawCookies = responseHeaders.get("sid");
		if(TextUtils.isEmpty(rawCookies) == false){
			CookieHelper.getCookieHelper(mContext).saveSessionId(rawCookies.trim());
		}
		
		DebugLog.w(TAG, "responseHeaders = "+responseHeaders);
		DebugLog.w(TAG, "cookie = " + rawCookies);
		try {
			if(TextUtils.isEmpty(rawCookies) == false) {
				String[] cookies;
				cookies = rawCookies.split("\\|\\|");
				if (cookies != null && cookies.length > 0) {
					for (String cookie : cookies) {
						CookieHelper.getCookieHelper(mContext).saveCookies(cookie.trim());
					}
				}
			}
		} catch (Exception e) {
			DebugLog.d(TAG, "", e);
		}
		String rawString = null;
		try {
			// If decoding fails, rawString stays null and a null string is still reported as
			// success.
			rawString = new String(response.data,"UTF-8");
		} catch (Exception e) {
			DebugLog.d(TAG, "", e);
		}
		Cache.Entry entity = HemiHttpHeaderParse.parseCacheHeaders(response);
		if (entity != null) {
	
			long currentTime = System.currentTimeMillis();
			// All three times are set 2,592,000,000 ms (30 days) past now, so the cached response
			// counts as fresh for that long whatever the server headers say.
			entity.softTtl = 2592000000L + currentTime;
			entity.serverDate = 2592000000L + currentTime;
			entity.ttl = 2592000000L + currentTime;
			DebugLog.d(TAG, "currentTime = " + currentTime);
			DebugLog.d(TAG, "ttl = " + entity.ttl + " systemTime = " + currentTime + " timeGap = " +( entity.ttl - currentTime));
		}		
		return Response.success(rawString, entity);
	}

	@Override
	protected void deliverResponse(String response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

	@Override
	public String getCacheKey() {
		String cacheKey = "";
		try {
			byte[] body = getBody();
			String url = getUrl();
			// For example, URL /list with params {page=2} gives the key "/listpage=2&", including
			// the trailing ampersand from encodeParameters.
			if (body != null && body.length >= 1) {
				try {
					cacheKey = url + new String(body, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					cacheKey = url;
					e.printStackTrace();
				}
			} else {
				cacheKey = url;
			}
			DebugLog.d(TAG, "cacheKey = " + cacheKey);
		} catch (Exception e) {
			DebugLog.d(TAG, "", e);
		}
		return cacheKey;
	}

	public void setGzipFlag(boolean needGzip) {
		this.mNeedGzip = needGzip;
	}

	public List<String> getCookies() {
		return getCookieList();
	}

	private List<String> getCookieList() {
		List<String> list = new ArrayList<String>();
		return list;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> header = new HashMap<String, String>();
		if (mNeedGzip) {
			header.put("Accept-Encoding", "gzip");
		}
		String cookieStr = RequestManager.getAllCookies(mContext);
		if (TextUtils.isEmpty(cookieStr) == false) {
			header.put("Cookie", cookieStr);
		}
		if (mHeadMap != null && !mHeadMap.isEmpty()) {
			// Added last, so caller headers override any gzip or Cookie entry with the same name.
			header.putAll(mHeadMap);
		}
		return header;
	}

	@Override
	public Request.Priority getPriority() {
		return mPriority;
	}

	public void setPriority(HemiPriority priority) {
		// Maps by position, so HemiPriority constants must line up with Volley's LOW, NORMAL,
		// HIGH, IMMEDIATE; an ordinal above 3 throws.
		mPriority = Request.Priority.values()[priority.ordinal()];
	}

	public void addHeads(Map<String, String> headMap) {
		// Replaces any earlier map rather than merging with it, and keeps the caller's map by
		// reference.
		mHeadMap = headMap;
	}

	@Override
	protected Map<String, String> getParams() {
		return this.mBody;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		Map<String, String> params = getParams();
		if (params != null && params.size() > 0) {
			return encodeParameters(params, getParamsEncoding());
		}
		return null;
	}

	private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
		StringBuilder encodedParams = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
				encodedParams.append('=');
				// Null or empty values encode as "key=", so {a=null} becomes "a=&".
				if (TextUtils.isEmpty(entry.getValue()) == false) {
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
}
