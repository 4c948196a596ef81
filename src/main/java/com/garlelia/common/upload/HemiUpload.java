/*
 * Sends a file as a multipart POST to the Hemi endpoint set in HemiUploadManager, with any stored
 * cookies, and turns the JSON reply into listener calls. The shorter overloads pass null params
 * and listener to the full one. That method stores the request via initParams before posting, so
 * the shared handler reports to the most recent listener.
 */
package com.garlelia.common.upload;

import android.content.Context;
import android.text.TextUtils;

import com.garlelia.common.http.cookie.CookieHelper;
import com.garlelia.common.http.error.HttpErrorCode;
import com.garlelia.common.log.DebugLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class HemiUpload extends AbsBaseUpload {

	private final static String TAG = HemiUpload.class.getSimpleName();
	private AsyncHttpClient mUploadClient;

	public HemiUpload(Context context) {
		super(context);
		mUploadClient = new AsyncHttpClient();
	}

	@Override
	public void upload(String filePath, String fileKey, String mimeType) {
		upload(filePath, fileKey, mimeType, null);
	}

	@Override
	public void upload(String filePath, String fileKey, String mimeType,
			OnUploadListener uploadListener) {
		upload(filePath, null, fileKey, mimeType, uploadListener);
	}

	@Override
	public void upload(String filePath, Map<String, String> params, String fileKey, String mimeType,
			OnUploadListener uploadListener) {
		initParams(filePath, params, fileKey, mimeType, uploadListener);
		RequestParams requestParams = new RequestParams(params);
		File file = new File(filePath);
		try {
			// The file goes under the fixed field uploadfile, not fileKey. A missing file is only
			// logged, and the post still goes out without it.
			requestParams.put("uploadfile", file);
		} catch (Exception e) {
			DebugLog.w(TAG, "", e);
		}
		// append to header
		String cookie = CookieHelper.getCookieHelper(mContext).getCookies();
		// A Cookie header is added only when CookieHelper holds cookies.
		if (!TextUtils.isEmpty(cookie)) {
			mUploadClient.addHeader("Cookie", cookie);
		}
		mUploadClient.post(mContext, HemiUploadManager.getHemiUploadUrl(), requestParams, mUploadResultHandler);
	}
	
	@Override
    public void cancelUpload() {
	    // Cancels requests started with this context; false lets a transfer that is already
	    // running finish instead of interrupting it.
	    mUploadClient.cancelRequests(mContext, false);
    }
	
	private JsonHttpResponseHandler mUploadResultHandler = new JsonHttpResponseHandler() {
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			DebugLog.w(TAG, "response = " + response);
			try {
				// The URL is read before flag, so a reply missing data.uploadfile is reported as a
				// parse error even when flag would signal failure.
				String url = response.getJSONObject("data").getString("uploadfile");
				int flag = response.getInt("flag");
				DebugLog.w(TAG, "flag = " + flag);
                DebugLog.w(TAG, "url = " + url);
				// Success needs both HTTP 200 and a positive flag; anything else is reported as a
				// network error.
				if (statusCode == 200 && flag > 0) {
                    // success get upload info
					if (mUploadListener != null) {
						mUploadListener.onUploadComplete(url, UploadServer.LOCAL);
					}
				} else {
                    // network error
					if (mUploadListener != null) {
						mUploadListener.onUploadError(HttpErrorCode.ERROR_NETERROR, "网络连接异常", UploadServer.LOCAL);
					}
				}
			} catch (JSONException e) {
				DebugLog.w(TAG, "", e);
				if (mUploadListener != null) {
					mUploadListener.onUploadError(HttpErrorCode.ERROR_PARSE, UploadErrorDes.PARSE_ERROR, UploadServer.LOCAL);
				}
			}
			super.onSuccess(statusCode, headers, response);
		};

		@Override
		public void onProgress(int bytesWritten, int totalSize) {
			DebugLog.w(TAG, "onProgress | bytesWritten = " + bytesWritten + " totalSize = " + totalSize);
			// Progress is the percent of bytes sent, computed in double and then truncated: 512 of
			// 2048 gives 25. Values above 100 are not passed on.
			int progress = (int) ((bytesWritten * 1.0 * 100) / totalSize);
			if (progress <= 100 && mUploadListener != null) {
				mUploadListener.onLoadProgress(progress);
			}
			super.onProgress(bytesWritten, totalSize);
		};
		
	};
}
