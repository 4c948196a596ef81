/*
 * Uploads a local file to either the Qiniu or the local Hemi server, based on the server type and
 * token held in HemiUploadManager. When Qiniu is chosen and no token is cached, a token request
 * runs first; its response stores the token and may switch the server type before the upload
 * starts. The uploader object is cached in mUpload and reused while the server type stays the
 * same. Every uploader callback comes back through this class and is passed on to the caller's
 * listener. A rejected token (80000401) triggers one token renewal and retry per upload.
 */
package com.garlelia.common.upload;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.OnRequestResultListener;
import com.garlelia.common.log.DebugLog;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

class UploadImp implements IUpload, OnUploadListener {
    /**
     * Holds the application context, so this object does not keep a short-lived Activity alive.
     */
    private Context mContext;
    /**
     * Cached uploader; getUploadEntity replaces it when the server type no longer matches its
     * class.
     */
    private AbsBaseUpload mUpload;
    /**
     * Listener of the current upload, replaced by each accepted upload call; it may be null, so
     * every relay checks it first.
     */
    private OnUploadListener mUploadListener;
    // set once the token of the current upload has been renewed after a refusal
    private boolean mTokenRenewed;

    private static final String TAG = UploadImp.class.getSimpleName();

    /**
     * 10 * 60 * 1000 = 600000 ms, the delay after which a fetched token is cleared again.
     */
    private static final long TOKEN_VALIDIT_TIME = 10 * 60 * 1000; // token有效期10分钟

    public UploadImp(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void upload(String filePath, String fileKey, String mimeType) {
        // With a null listener, errors, progress and completion of this upload are dropped.
        upload(filePath, fileKey, mimeType, null);
    }

    @Override
    public void upload(String filePath, String fileKey, String mimeType, OnUploadListener uploadListener) {
        upload(filePath, null, fileKey, mimeType, uploadListener);
    }

    @Override
    public void upload(String filePath, Map<String, String> params, String fileKey, String mimeType, OnUploadListener uploadListener) {
        // A null or empty path and a path with no file both report FILE_NOT_EXIST with no server,
        // and return before mUploadListener is replaced.
        if (TextUtils.isEmpty(filePath)) {
            if (uploadListener != null) {
                uploadListener.onUploadError(UploadErrorCode.FILE_NOT_EXIST, "文件不存在", null);
            }
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            if (uploadListener != null) {
                uploadListener.onUploadError(UploadErrorCode.FILE_NOT_EXIST, "文件不存在", null);
            }
            return;
        }
        // The listener is stored before starting so that callbacks, including the token request's
        // error, reach it; the flag is reset so each upload gets one retry.
        this.mUploadListener = uploadListener;
        mTokenRenewed = false;

        // Only Qiniu needs a token, and only when none is cached; other server types upload at
        // once with this object as the listener.
        if (UploadServer.QINIU.equals(HemiUploadManager.getUploadServer()) && TextUtils.isEmpty(HemiUploadManager.getToken())) {
            requestForToken(filePath, params, fileKey, mimeType);
        } else {
            getUploadEntity(HemiUploadManager.getUploadServer()).upload(filePath, params, fileKey, mimeType, this);
        }

    }

    @Override
    public void cancelUpload() {
        // The cancel goes to the uploader that matches the current server type.
        getUploadEntity(HemiUploadManager.getUploadServer()).cancelUpload();
    }

    /**
     * Reads the "data" object of the token response. A token is cached and starts its own Timer
     * that clears it after 600000 ms; a "server" value of "QINIU" selects Qiniu, any other value
     * selects LOCAL, and no key leaves the type unchanged. Any exception, such as a missing "data"
     * object, is only logged.
     */
    private void filterTokenResult(JSONObject result) {
        try {
            JSONObject jsonObject = result.getJSONObject(UploadTag.data);
            if (jsonObject.has(UploadTag.token)) {
                String token = jsonObject.getString(UploadTag.token);
                DebugLog.w(TAG, "token = " + token);
                HemiUploadManager.setToken(token);
                // The timer fires on a background thread; once it clears the token, the next Qiniu
                // upload asks for a new one.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        HemiUploadManager.setToken(null);
                        DebugLog.w(TAG, "token time is over");
                    }
                }, TOKEN_VALIDIT_TIME);
            }

            if (jsonObject.has(UploadTag.server)) {
                String server = jsonObject.getString(UploadTag.server);
                DebugLog.w(TAG, "server = " + server);

                // Compared with the enum's name, since UploadServer does not override toString.
                if (UploadServer.QINIU.toString().equals(server)) {
                    HemiUploadManager.setUploadServer(UploadServer.QINIU);
                } else {
                    HemiUploadManager.setUploadServer(UploadServer.LOCAL);
                }
            }
        } catch (Exception e) {
            DebugLog.w(TAG, "", e);
        }
    }

    /**
     * 请求token
     */
    private void requestForToken(final String filePath, final Map<String, String> params, final String fileKey, final String mimeType) {
        // 请求token
        RequestManager.getRequest(mContext).startRequest(HemiUploadManager.getTokenRequestUrl(), new OnRequestResultListener() {

            @Override
            public void onPreHandle(IBusinessRequest request) {
            }

            @Override
            public void onResult(JSONObject result) {
                // 获取token
                DebugLog.w(TAG, "result = " + result);
                // This must run before getUploadEntity, because the response may change the server
                // type that picks the uploader.
                filterTokenResult(result);
                // 开始上传
                getUploadEntity(HemiUploadManager.getUploadServer()).upload(filePath, params, fileKey, mimeType, UploadImp.this);
            }

            @Override
            public void onError(int error, String message) {
                // A failed token request is reported with the request's own error code and no
                // server type.
                if (mUploadListener != null) {
                    mUploadListener.onUploadError(error, message, null);
                }
            }
        }, Request.Method.POST);

    }

    /**
     * 得到上传实对象
     */
    private AbsBaseUpload getUploadEntity(UploadServer uploadServer) {
        // A null or any non-QINIU type gives a HemiUpload. Example: QINIU, then LOCAL, then QINIU
        // creates three uploaders, and each switch drops the earlier one.
        if (UploadServer.QINIU.equals(uploadServer)) {
            if (mUpload == null) {
                mUpload = new QiniuUpload(mContext);
            } else {
                if (mUpload instanceof QiniuUpload) {
                    return mUpload;
                }
                mUpload = new QiniuUpload(mContext);
            }
        } else {
            if (mUpload == null) {
                mUpload = new HemiUpload(mContext);
            } else {
                if (mUpload instanceof HemiUpload) {
                    return mUpload;
                }
                mUpload = new HemiUpload(mContext);
            }
        }
        return mUpload;
    }

    @Override
    public void onUploadComplete(String uploadUrl, UploadServer uploadServer) {
        if (mUploadListener != null) {
            mUploadListener.onUploadComplete(uploadUrl, uploadServer);
        }
    }

    @Override
    public void onUploadError(int errorCode, String des, UploadServer uploadServer) {
        // 80000401 means the token was rejected; the same file is uploaded again with a new token,
        // and the caller sees no error. One new token is asked for each upload; a refusal of that
        // one reaches the caller.
        if (errorCode == 80000401 && !mTokenRenewed) {// token验证错误，继续申请token
            mTokenRenewed = true;
            // When the server type is unchanged, getUploadEntity returns the cached uploader that
            // just failed, so the retry uses its file path, params, key and MIME type.
            requestForToken(getUploadEntity(HemiUploadManager.getUploadServer()).getFilePath(), getUploadEntity(HemiUploadManager.getUploadServer()).getParams(),
                    getUploadEntity(HemiUploadManager.getUploadServer()).getFileKey(), getUploadEntity(HemiUploadManager.getUploadServer()).getMimeType());
        } else {
            if (mUploadListener != null) {
                mUploadListener.onUploadError(errorCode, des, uploadServer);
            }
        }
    }

    @Override
    public void onLoadProgress(int progress) {
        // Progress values are passed on unchanged.
        if (mUploadListener != null) {
            mUploadListener.onLoadProgress(progress);
        }
    }
}
