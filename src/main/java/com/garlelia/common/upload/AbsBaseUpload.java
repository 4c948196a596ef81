/*
 * Holds the request fields shared by each upload; initParams sets them. The subclasses call it at
 * the start of every upload, so their async callbacks read the current listener. A new upload on
 * the same instance overwrites these fields.
 */
package com.garlelia.common.upload;

import android.content.Context;

import java.util.Map;

abstract class AbsBaseUpload implements IUpload {
	
	protected Context mContext;
	protected String mFilePath;
	protected String mFileKey;
	protected String mMimeType;
	protected Map<String, String> mParams;
	protected OnUploadListener mUploadListener;
	
	public AbsBaseUpload(Context context) {
		mContext = context;
	}

	protected void initParams(String filePath, Map<String, String> params, String fileKey, String mimeType, OnUploadListener uploadListener) {
        mFilePath = filePath;
        mFileKey = fileKey;
        mMimeType = mimeType;
        mParams = params;
        mUploadListener = uploadListener;
    }
	
	public String getFileKey() {
		return mFileKey;
	}
	
	public String getMimeType() {
		return mMimeType;
	}
	
	public String getFilePath() {
		return mFilePath;
	}
	
	public Map<String, String> getParams() {
		return mParams;
	}
}
