/*
 * Uploads a file through the Qiniu SDK's UploadManager, using the token and domain from
 * HemiUploadManager, and maps the SDK callbacks onto OnUploadListener. The three handler fields
 * serve every upload on this instance. They read the listener stored by initParams and the mCancel
 * flag, which cancelUpload sets and the completion handler clears.
 */
package com.garlelia.common.upload;

import android.content.Context;
import android.net.Uri;

import com.garlelia.common.http.error.HttpErrorCode;
import com.garlelia.common.log.DebugLog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.Zone;

import java.util.Map;

import org.json.JSONObject;

class QiniuUpload extends AbsBaseUpload {

	private final static String TAG = QiniuUpload.class.getSimpleName();
	private UploadManager mUploadManager;
	/**
	 * The SDK polls this flag through mUpCancellationSignal while a transfer runs.
	 */
	private boolean mCancel;
	
	private UpCompletionHandler mUpCompletionHandler = new UpCompletionHandler() {
		
		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
			DebugLog.w(TAG, "complete | arg0 = " + key + " arg1 = " + info + " arg2 = " + response);
			// The upload has ended, so a cancel asked for it does not reach the next one.
			mCancel = false;
			if (null != mUploadListener) {
				// On success the response carries the file hash, and the public URL is the
				// configured base plus that hash; a missing hash is reported as a parse error.
				if (info.isOK()) {
					try {
						String hashCode = response.getString("hash");
						String url = HemiUploadManager.getQiniuUrl("") + hashCode;
						DebugLog.w(TAG, "upload_server_url = " + url);
						mUploadListener.onUploadComplete(url, UploadServer.QINIU);
					} catch (Exception e) {
						mUploadListener.onUploadError(UploadErrorCode.UPLOAD_PARSE_ERROR, UploadErrorDes.PARSE_ERROR, UploadServer.QINIU);
						DebugLog.w(TAG, "", e);
					}
				} else {
					int errorCode = HttpErrorCode.ERROR_NETERROR;
					String errorDes = "网络连接异常";
					// Status codes map to upload errors: 400 to format, 401 to token, 413 and 579
					// to content too long, and 614 to already uploaded. Any other status keeps the
					// network-error default.
					switch (info.statusCode) {
						case 400:
							errorCode = UploadErrorCode.UPLOAD_FORMAT_ERROR;
							errorDes = UploadErrorDes.UPLOAD_FORMAT_ERROR;
							break;
						case 401:
							errorCode = UploadErrorCode.UPLOAD_TOKEN_ERROR;
							errorDes = UploadErrorDes.UPLOAD_TOKEN_ERROR;
							break;
						case 413:
						case 579:
							errorCode = UploadErrorCode.UPLOAD_CONTENT_TOO_LONG;
							errorDes = UploadErrorDes.UPLOAD_CONTENT_TOO_LONG;
							break;
						case 614:
							errorCode = UploadErrorCode.FILE_HAS_UPLOADED;
							errorDes = UploadErrorDes.FILE_HAS_UPLOADED;
							break;
						default:
							break;
					}
					mUploadListener.onUploadError(errorCode, errorDes, UploadServer.QINIU);
				}
			}
		}
		
	};

	private UpProgressHandler mUpProgressHandler = new UpProgressHandler() {
		
		@Override
		public void progress(String key, double percent) {
	        DebugLog.w(TAG, "arg1 = " + percent);
	        if (mUploadListener != null) {
	        	// The SDK reports a fraction from 0 to 1, which is scaled and truncated, so 0.456
	        	// gives 45.
	        	mUploadListener.onLoadProgress((int) (percent * 100));
	        }
		}
	};
	
	private UpCancellationSignal mUpCancellationSignal = new UpCancellationSignal() {
		
		@Override
		public boolean isCancelled() {
			// Returning true makes the SDK stop the running upload.
			return mCancel;
		}
	};

	public QiniuUpload(Context context) {
		super(context);
		// 上传域名取自HemiUploadManager的设置(可带端口, 如 "upload.qiniu.com" 或 "127.0.0.1:8080")
		Uri host = Uri.parse("http://" + HemiUploadManager.getQiniuDomainName());
		mUploadManager = new UploadManager(new Configuration.Builder()
				.zone(new Zone(host.getHost(), host.getHost(), host.getHost()))
				.upPort(host.getPort() > 0 ? host.getPort() : 80).build());
	}

	@Override
	public void upload(String filePath, String fileKey, String mimeType) {
		upload(filePath, fileKey, mimeType, null);
	}
	
	@Override
	public void upload(String filePath, String fileKey, String mimeType, OnUploadListener uploadListener) {
		upload(filePath, null, fileKey, mimeType, uploadListener);
	}

	@Override
    public void upload(String filePath, Map<String, String> params, String fileKey, String mimeType, OnUploadListener uploadListener) {
	    initParams(filePath, params, fileKey, mimeType, uploadListener);
		// The false argument turns off the SDK's CRC check; params come from the fields just set
		// by initParams.
		UploadOptions uploadOptions = new UploadOptions(getParams(), mimeType, false, mUpProgressHandler, mUpCancellationSignal); 
		// The token is read at call time, so it must already be set in HemiUploadManager. With a
		// null listener the upload still runs, and its result is only logged.
		mUploadManager.put(filePath, fileKey, HemiUploadManager.getToken(), mUpCompletionHandler, uploadOptions);
    }

	@Override
	public void cancelUpload() {
	   // Only raises the flag; the SDK stops when it next polls isCancelled.
	   mCancel = true; 
	}
}
