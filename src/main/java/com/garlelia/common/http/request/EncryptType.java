package com.garlelia.common.http.request;

/**
 * 
 * <pre>
 * 描述：加密方式
 * <pre>
 *
 */
public enum  EncryptType {
	/**
	 * Plain text; encryptContent returns the content unchanged.
	 */
	ENCRYPT_NULL,
	
	/** base64 */
	ENCRYPT_BASE64,
	
	/**
	 * encryptContent has no branch for this value and returns an empty string.
	 */
	ENCRYPT_MD5
}
