/*
 * Declares the contract callers use: four startRequest overloads that report parsed JSON, one
 * external variant that reports the raw string, and setters for priority, gzip, encryption,
 * caching and headers. It also provides accessors for the stored URL, parameters, listener and
 * cache key.
 */
package com.garlelia.common.http.request;

import java.util.Map;

/**
 * 
 * <pre>
 * 描述：具体的业务子类对象，一般是一个请求对象一个回调监听
 * <pre>
 * 
 */
public interface IBusinessRequest extends IBaseRequest {

    /**
     * 开始一个默认请求
     *
     * @param url      请求的url（已包含了可能的参数）
     * @param listener 内部回调到
     * @return 返回当前请求的key 用于设置监听失效的
     */
    public String startRequest(String url, Map<String, String> content, OnRequestResultListener listener);

    /**
     * Overload without a content map.
     */
    public String startRequest(String url, OnRequestResultListener listener);

    /**
     * The method argument takes a Volley Request.Method constant, as BusinessRequestImp does when
     * it passes Request.Method.POST.
     */
    public String startRequest(String url, OnRequestResultListener listener, int method);

    public String startRequest(String url, Map<String, String> content, OnRequestResultListener listener, int method);

    /**
     * Reports the raw response string to an OnRequestExternalListener instead of a parsed JSON
     * object.
     */
    public String startRequestExternal(int method, String url, Map<String, String> content, OnRequestExternalListener listener);

    public void unRegisterRequestListener(OnRequestResultListener listener);

    /**
     * 设置请求优先级(尽可能)
     */
    public void setPriority(HemiPriority priority);

    /**
     * 设置是否需要以gzip传输
     */
    public void setIsNeedGzip(boolean needGzipFlag);


    public void setEncryptType(EncryptType encryptType);

    public void setIsNeedCache(boolean isNeedCahce);

    public void addHeads(Map<String, String> headMap);

    /**
     * 获取请求的url
     */
    public String getUrl();

    /**
     * 获取请求的参数
     */
    public Map<String, String> getParams();

    public OnRequestResultListener getRequestListener();

    public String getCacheKey();

}
