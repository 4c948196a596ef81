/*
 * Process-wide static settings for the upload classes: endpoint URLs, the upload token, the chosen
 * server and the upload domain names, with getUploadEntity as the uploader factory. QiniuUpload
 * reads the token at each upload but reads the domain name only in its constructor. So setToken
 * must come before upload, and setQiniuDomainName before a QiniuUpload is built.
 */
package com.garlelia.common.upload;

import android.content.Context;

public class HemiUploadManager {

	private static String mTokenUrl = "http://www.store.example/api/system/get-qiniu-token";
	private static String mHemiUploadUrl = "http://api.store.example/api/system/upload";
	private static String mQiniuUrl = "http://img.store.example/";
	/**
	 * Null until setToken is called; QiniuUpload passes whatever is held here to the SDK.
	 */
	private static String mToken = null;
	private static UploadServer mUploadServer = UploadServer.QINIU;
	private static String mQiniuDomainName = "upload.qiniu.com";
	private static String mHemiDomainName = "api.store.example";

	public static IUpload getUploadEntity(Context context) {
		return new UploadImp(context);
	}

	/**
	 * mimeType is ignored: every type gets the same base URL, to which QiniuUpload appends the
	 * file hash.
	 */
	public static String getQiniuUrl(String mimeType) {
		return mQiniuUrl;
	}
	
	public static void setQiniuUrl(String url) {
	    mQiniuUrl = url;
	}
	
	public static String getToken() {
		return mToken;
	}
	
	public static void setToken(String token) {
		mToken = token;
	}
	
	public static void setUploadServer(UploadServer uploadServer) {
		mUploadServer = uploadServer;
	}
	
	public static UploadServer getUploadServer() {
		return mUploadServer;
	}
	
	public static void setTokenRequestUrl(String url) {
		mTokenUrl = url;
	}
	
	public static String getTokenRequestUrl() {
		return mTokenUrl;
	}
	
	public static void setHemiUploadUrl(String HemiUrl) {
		mHemiUploadUrl = HemiUrl;
	}
	
	public static String getHemiUploadUrl() {
		return mHemiUploadUrl;
	}
	
	public static String getHemiDomainName() {
		return mHemiDomainName;
	}
	
	public static String getQiniuDomainName() {
		return mQiniuDomainName;
	}
	
	public static void setHemiDomainName(String domainName) {
		mHemiDomainName = domainName;
	}
	
	public static void setQiniuDomainName(String domainName) {
		mQiniuDomainName = domainName;
	}
}
