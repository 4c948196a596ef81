/*
 * Wraps one Volley string request per instance. A start call merges the base parameters with the
 * caller's map and builds a HemiVolleyStringRequest. It then applies the priority, cache, gzip and
 * header settings stored by the setters, queues the request and registers this object with
 * GroupInRequest under a time-based key. The listener fields later unregister the object and
 * either parse the body as JSON or map the Volley error type to an HttpErrorCode for the stored
 * listener. When deployment is enabled, HttpDeploy may handle the URL and no network request is
 * made.
 */
package com.garlelia.common.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.garlelia.common.http.HttpGlobleFactory;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.deploy.HttpDeploy;
import com.garlelia.common.http.error.HttpErrorCode;
import com.garlelia.common.http.group.GroupInRequest;
import com.garlelia.common.http.group.RequestGroupManager;
import com.garlelia.common.http.volley.HemiVolleyStringRequest;
import com.garlelia.common.log.DebugLog;
import com.garlelia.common.tools.HttpUtilTools;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fields describe the request of the latest start call. A later start call replaces mUrl,
 * mParams, mListener and mStringRequest, and the callbacks read these fields only when they fire.
 */
public class BusinessRequestImp implements IBusinessRequest {
    private static final String TAG = BusinessRequestImp.class.getSimpleName();

    private Context mContext;
    /**
     * Only a non-empty tag makes the callbacks also remove this object from RequestGroupManager.
     */
    private String mRequestTag;

    /**
     * Built by each start call. It stays null until then, and also when HttpDeploy handles the
     * URL, so cancelRequest and getCacheKey need a request that was actually built.
     */
    private HemiVolleyStringRequest mStringRequest;

    // 优先级(默认Normal)
    private HemiPriority mPriority;

    // 是否需要缓存(默认false)
    private boolean mIsNeedCache;

    // 加密模式(默认明文Null)
    private EncryptType mEncryptType;
    // 是否需要gzip
    private boolean mIsNeedGzip;
    // 需要添加到头中的字段
    private Map<String, String> mHeadMap;

    /**
     * Read when a callback fires, not when the request is queued, so unRegisterRequestListener can
     * still silence a request already in flight.
     */
    private OnRequestResultListener mListener;

    /**
     * Used only by the getters. mParams holds the caller's map as given, without the base
     * parameters.
     */
    private String mUrl;
    private Map<String, String> mParams;

    /**
     * Created only if the deploy flag is set when the constructor runs. startRequest checks the
     * flag again before using it.
     */
    private HttpDeploy mHttpDeploy;

    /**
     * Leaves mRequestTag null, so the callbacks skip the RequestGroupManager removal. Gzip stays
     * false and no headers are set until the setters run.
     */
    public BusinessRequestImp(Context context) {
        this.mEncryptType = EncryptType.ENCRYPT_NULL;
        this.mPriority = HemiPriority.NORMAL;
        this.mIsNeedCache = false;
        mContext = context;

        if (canDeploy()) {
            mHttpDeploy = new HttpDeploy();
        }
    }

    /**
     * Same defaults as the one-argument constructor, plus the tag that enables RequestGroupManager
     * cleanup in the callbacks.
     */
    public BusinessRequestImp(Context context, String requestTag) {
        this.mEncryptType = EncryptType.ENCRYPT_NULL;
        this.mPriority = HemiPriority.NORMAL;
        this.mIsNeedCache = false;
        this.mContext = context;
        mRequestTag = requestTag;

        if (canDeploy()) {
            mHttpDeploy = new HttpDeploy();
        }
    }


    @Override
    public String startRequest(String url, Map<String, String> content, final OnRequestResultListener listener) {
        // POST is passed as the default for this overload and the next one.
        return startRequest(url, content, listener, Request.Method.POST);
    }

    @Override
    public String startRequest(String url, final OnRequestResultListener listener) {
        // Overload with no content map, so only the base parameters are sent.
        return startRequest(url, null, listener, Request.Method.POST);
    }

    @Override
    public String startRequest(String url, final OnRequestResultListener listener, int method) {
        // The caller picks the Volley method, and only the base parameters are sent.
        return startRequest(url, null, listener, method);
    }

    @Override
    public String startRequest(String url, Map<String, String> content, final OnRequestResultListener listener, int method) {
        // 需要去除url中的空格
        url = url.replace(" ", "");
        // The URL is stored after its spaces are removed, so getUrl returns the cleaned form.
        mUrl = url;
        mListener = listener;
        mParams = content;

        // Base parameters go in first and the caller's entries second, so a caller key overrides a
        // base key: base {v=1} with content {v=2} sends v=2. A null or empty map sends only the
        // base parameters.
        Map<String, String> params = new HashMap<>();
        params.putAll(RequestManager.getBaseParams());
        if (content != null && !content.isEmpty()) {
            params.putAll(content);
        }

        DebugLog.d(TAG, "url = " + url);
        DebugLog.d(TAG, "params = " + params);


        // 已经部署了就不需要再走请求了
        if (canDeploy() && mHttpDeploy.handleDeploy(url, listener)) {
            // A handled deploy returns the fixed key "0". It queues nothing, calls no onPreHandle
            // and registers nothing with GroupInRequest.
            return "0";
        } else {
            mStringRequest = new HemiVolleyStringRequest(mContext, url, params, mResponseListener, mErrorListener, method);
        }

        // 可能还有其它的请求参数
        initRequestParams();

        // 回调预先处理
        if (listener != null) {
            // Runs after initRequestParams and before queueing, so setters called from inside
            // onPreHandle no longer change the request already configured.
            this.mListener.onPreHandle(this);
        }

        HttpGlobleFactory.getRequestQueue(mContext)
                .add(mStringRequest);

        // The key is the current time in milliseconds as a decimal string. It stays stored with
        // this object in GroupInRequest until a callback removes it.
        String key = String.valueOf(System.currentTimeMillis());
        GroupInRequest.getInstance().addRequest(key, this);

        return key;
    }

    @Override
    public String startRequestExternal(
            int method,
            String url,
            final Map<String, String> params,
            final OnRequestExternalListener listener
    ) {
        // Unlike startRequest, this path skips the deploy check and merges no base parameters. It
        // applies none of the stored priority, cache, gzip or header settings, and leaves mUrl,
        // mParams and mListener unchanged.
        mStringRequest = new HemiVolleyStringRequest(
                mContext,
                method,
                url,
                params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // 在请求队列中终结
                        GroupInRequest.getInstance().removeByRequest(BusinessRequestImp.this);
                        if (listener != null) {
                            // The body is passed on raw, without JSON parsing.
                            listener.onResult(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // 在请求队列中终结
                        GroupInRequest.getInstance().removeByRequest(BusinessRequestImp.this);
                        if (listener != null) {
                            // Same mapping as mErrorListener: each Volley error subclass becomes
                            // one HttpErrorCode with a fixed message.
                            if (error instanceof ServerError) {
                                listener.onError(HttpErrorCode.ERROR_SERVER, "\u670d\u52a1\u5668\u5f02\u5e38");
                            } else if (error instanceof TimeoutError) {
                                listener.onError(HttpErrorCode.ERROR_TIME_OUT, "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6");
                            } else if (error instanceof NoConnectionError) {
                                listener.onError(HttpErrorCode.ERROR_NO_CONNECTION,
                                        "\u7f51\u7edc\u65e0\u8fde\u63a5\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                            } else if (error instanceof NetworkError) {
                                listener.onError(HttpErrorCode.ERROR_NETERROR, "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38");
                            } else if (error instanceof AuthFailureError) {
                                listener.onError(HttpErrorCode.ERROR_AUTH_FAITURE, "\u6388\u6743\u51fa\u9519");
                            } else {
                                listener.onError(HttpErrorCode.ERROR_OTHER, "\u5176\u5b83\u5f02\u5e38");
                            }
                        }
                    }
                }
        );

        // 回调预先处理
        if (listener != null) {
            listener.onPreHandle(this);
        }


        DebugLog.d(TAG, "url = " + url);
        DebugLog.d(TAG, "params = " + params);

        HttpGlobleFactory.getRequestQueue(mContext)
                .add(mStringRequest);

        // Same time-based key scheme as startRequest.
        String key = String.valueOf(System.currentTimeMillis());
        GroupInRequest.getInstance().addRequest(key, this);

        return key;
    }

    /**
     * 内容进行加密
     */
    private String encryptContent(String content) {
        String result = content;
        // Empty input, or ENCRYPT_NULL, returns the content as given.
        if (TextUtils.isEmpty(content)
                || mEncryptType == EncryptType.ENCRYPT_NULL) {
            return result;
        }
        result = "";
        if (mEncryptType == EncryptType.ENCRYPT_BASE64) {
            result = HttpUtilTools.encryptBase64(content);
        }

        return result;
    }

    /**
     * Copies the values stored by the setters onto the freshly built request. Headers are added
     * only when the map is non-null and non-empty.
     */
    private void initRequestParams() {
        this.mStringRequest.setPriority(mPriority);
        this.mStringRequest.setShouldCache(mIsNeedCache);
        this.mStringRequest.setGzipFlag(mIsNeedGzip);
        if (mHeadMap != null && !mHeadMap.isEmpty()) {
            this.mStringRequest.addHeads(mHeadMap);
        }

    }

    /**
     * Handles a successful HTTP response: it unregisters this object, parses the body as a
     * JSONObject and passes the result to mListener.
     */
    private Response.Listener<String> mResponseListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            try {
                DebugLog.d(TAG, "onResponse");
                // 在请求队列中终结
                GroupInRequest.getInstance().removeByRequest(BusinessRequestImp.this);
                // The RequestGroupManager removal applies only to tagged requests.
                if (!TextUtils.isEmpty(mRequestTag)) {
                    RequestGroupManager.getInstance().removeRequest(BusinessRequestImp.this);
                }
                // Any exception in this block, including one thrown by the listener's onResult,
                // lands in the catch and is reported as ERROR_PARSE.
                String rawString = new String(response.getBytes(), "UTF-8");
                // A body that is not a JSON object, such as a JSON array or plain text, makes this
                // constructor throw.
                JSONObject result = new JSONObject(rawString);
                DebugLog.w(TAG, "result = " + result);
                if (mListener != null) {
                    mListener.onResult(result);
                }
            } catch (Exception e) {
                if (mListener != null) {
                    String rawString = null;
                    // Decodes the body again only so it can be logged. If that fails, rawString
                    // stays null.
                    try {
                        rawString = new String(response.getBytes(), "UTF-8");
                    } catch (UnsupportedEncodingException e1) {
                        DebugLog.w(TAG, "", e);
                    }
                    DebugLog.w(TAG, "parse error | rawString = " + rawString);
                    mListener.onError(HttpErrorCode.ERROR_PARSE, "\u89e3\u6790\u51fa\u9519");
                }
                DebugLog.d(TAG, "", e);
            }
        }
    };

    /**
     * Unregisters this object and maps the Volley error type to an HttpErrorCode for mListener.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            String msg = error.getMessage();
            DebugLog.d(TAG, "onErrorResponse | detailMsg = " + msg);

            // 在请求队列中终结
            GroupInRequest.getInstance().removeByRequest(BusinessRequestImp.this);
            if (!TextUtils.isEmpty(mRequestTag)) {
                RequestGroupManager.getInstance().removeRequest(BusinessRequestImp.this);
            }
            if (mListener != null) {
                // NoConnectionError is tested before NetworkError because Volley's
                // NoConnectionError extends NetworkError; in the other order a missing connection
                // would be reported as ERROR_NETERROR. An error of none of the tested types falls
                // through to ERROR_OTHER.
                if (error instanceof ServerError) {
                    mListener.onError(HttpErrorCode.ERROR_SERVER, "\u670d\u52a1\u5668\u5f02\u5e38");
                } else if (error instanceof TimeoutError) {
                    mListener.onError(HttpErrorCode.ERROR_TIME_OUT, "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6");
                } else if (error instanceof NoConnectionError) {
                    mListener.onError(HttpErrorCode.ERROR_NO_CONNECTION,
                            "\u7f51\u7edc\u65e0\u8fde\u63a5\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                } else if (error instanceof NetworkError) {
                    mListener.onError(HttpErrorCode.ERROR_NETERROR, "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38");
                } else if (error instanceof AuthFailureError) {
                    mListener.onError(HttpErrorCode.ERROR_AUTH_FAITURE, "\u6388\u6743\u51fa\u9519");
                } else {
                    mListener.onError(HttpErrorCode.ERROR_OTHER, "\u5176\u5b83\u5f02\u5e38");
                }
            }
        }
    };

    @Override
    public void unRegisterRequestListener(OnRequestResultListener listener) {
        // The argument is ignored and the stored listener is cleared either way, so later results
        // and errors are dropped.
        mListener = null;
    }

    @Override
    public void setPriority(HemiPriority mPriority) {
        // Takes effect only for a start call made afterwards, through initRequestParams.
        this.mPriority = mPriority;
    }

    @Override
    public void setIsNeedGzip(boolean needGzipFlag) {
        // Like the priority, this is read only when the next request is built.
        this.mIsNeedGzip = needGzipFlag;
    }

    @Override
    public void setEncryptType(EncryptType mEncryptType) {
        // Of the methods shown, only encryptContent reads this value.
        this.mEncryptType = mEncryptType;
    }

    @Override
    public void cancelRequest() {
        // Cancels the request built by the most recent start call.
        mStringRequest.cancel();
    }

    @Override
    public void setIsNeedCache(boolean isNeedCache) {
        // Applied to the request through initRequestParams at the next start call.
        this.mIsNeedCache = isNeedCache;
    }

    @Override
    public void addHeads(Map<String, String> headMap) {
        // Keeps the caller's map reference, so changes made to that map before the next start call
        // are picked up.
        this.mHeadMap = headMap;
    }

    /**
     * 对外提供可以判断是否可以部署的接口。
     */
    public boolean canDeploy() {
        // Reads the global flag on every call, so the result can differ from the value seen when
        // the constructor ran.
        return HttpGlobleFactory.getDeployFlag();
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public OnRequestResultListener getRequestListener() {
        return mListener;
    }

    @Override
    public String getCacheKey() {
        // Delegates to the built request, so it needs a start call that actually created one.
        return mStringRequest.getCacheKey();
    }
}
