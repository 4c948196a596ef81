package com.garlelia.common.upload;

import java.util.Map;

/**
 * In both implementations the shorter overloads delegate to the five-argument form, passing null
 * for params and the listener.
 */
public interface IUpload {
	
	/**
	 * start upload
	 * @param filePath file absolute path
	 * @param fileKey file key
	 * @param mimeType file type
	 */
	public void upload(String filePath, String fileKey, String mimeType);
	
	/**
	 * upload
	 * @param filePath file absolute path
	 * @param fileKey file Key
	 * @param mimeType file type
	 * @param uploadListener upload callback
	 */
	public void upload(String filePath, String fileKey, String mimeType, OnUploadListener uploadListener);

	/**
	 * upload
	 * @param filePath file absolute path
	 * @param params qiniu upload params or Hemi params
	 * @param fileKey file Key
	 * @param mimeType file type
	 * @param uploadListener upload callback
	 */
	public void upload(String filePath, Map<String, String> params, String fileKey, String mimeType, OnUploadListener uploadListener);
	
	/**
	 * cancel upload
	 */
	public void cancelUpload();
}
