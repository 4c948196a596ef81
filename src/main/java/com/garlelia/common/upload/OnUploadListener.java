package com.garlelia.common.upload;

/**
 * upload callback
 *
 */
public interface OnUploadListener {
	
	/**
	 * upload callback
	 * @param url network address
	 * @param server which server
	 */
	public void onUploadComplete(String url, UploadServer server);
	
	/**
	 * upload progress callback
	 * @param progress
	 */
	public void onLoadProgress(int progress);
	
	/**
	 * upload error callback
	 * @param errCode
	 * @param errDes
	 * @param server
	 */
	public void onUploadError(int errCode, String errDes, UploadServer server);
}
