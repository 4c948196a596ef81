package com.garlelia.common.http.request;

/**
 * 
 * <pre>
 * 描述：服务外部请求时的处理监听
 * <pre>
 *
 */
public interface OnRequestExternalListener {

	/**
	 * 描述: 预先处理
	 */
	public void onPreHandle(IBusinessRequest requestBase);
	
	/**
	 * 描述：请求成功的回调
	 * 
	 * @param result
	 *            返回的原始内容
	 */
	public void onResult(String result);
	
	
	/**
	 * 描述: 对外部服务的错误处理
	 */
	public void onError(int errorCode, String errorMsg);
}
