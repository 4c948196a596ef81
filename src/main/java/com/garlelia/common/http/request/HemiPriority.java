package com.garlelia.common.http.request;

/**
 * 
 * <pre>
 * 描述：封装请求优先级
 * <pre>
 *
 */
public enum HemiPriority {
	/**
	 * Passed through setPriority to the Volley request before it is queued.
	 */
	LOW, NORMAL, HIGH, IMMEDIATE
}
