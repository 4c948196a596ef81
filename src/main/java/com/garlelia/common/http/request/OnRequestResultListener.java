package com.garlelia.common.http.request;

import org.json.JSONObject;

/**
 * 
 * <pre>
 * 描述：回调
 * <pre>
 *
 */
public interface OnRequestResultListener {

	/**
	 * 描述: 预先处理
	 */
	public void onPreHandle(IBusinessRequest requestBase);
	
	/**
	 * 描述：请求成功的回调
	 * 
	 * @param result
	 *            返回解析成功的请求
	 */
	public void onResult(JSONObject result);
	
	
	/**
	 * 描述: 整体的一些错误，比如网络等
	 */
	public void onError(int errorCode, String errorMsg);
}
