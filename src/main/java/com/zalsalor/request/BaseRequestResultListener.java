/*
 * Base listener for business requests, used as the OnRequestResultListener passed to the request
 * manager. onPreHandle stores the request and, if asked, shows a spinning wait dialog. onResult
 * and onError later hide it. handleSuccess reads the "code" field of the reply JSON: zero or more
 * counts as success and parses into mResultClass, -100 clears cookies as an expired session, and
 * other values go through onError. Network failures show a toast, or a retry dialog that calls
 * requestAgain to send the stored request again with the same url, params and listener.
 */
package com.zalsalor.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.error.HttpErrorCode;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.garlelia.common.http.request.OnRequestResultListener;
import com.garlelia.common.log.DebugLog;
import com.zalsalor.activity.R;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.utils.HaimiBuyerHelper;

import org.json.JSONObject;

public abstract class BaseRequestResultListener implements OnRequestResultListener {

    /**
     * 业务请求成功标识
     */
    private static final int FLAG_SUCCESS = 0;

    /**
     * The reply code that marks an expired session and leads to onSessionExpired.
     */
    private static final int FLAG_SESSION_EXPIRED = -100;
    /**
     * 返回结果的类
     */
    private Class<?> mResultClass;

    /**
     * Set in onPreHandle; requestAgain needs it, so a retry before any request has started does
     * nothing.
     */
    protected IBusinessRequest mBusinessRequest;

    private static final String TAG = BaseRequestResultListener.class.getSimpleName();
    /**
     * 加载圆圈
     */
    protected boolean mNeedShowCircle;

    protected RequestWaitingDialog mWaitingDialog;

    /**
     * 是否显示错误提示框
     */
    protected boolean mNeedShowToast = true;
    /**
     * 是否需要异常显示的Activity
     */
    protected boolean mNeedShowExceptionView = false;

    private Context mContext;

    /**
     * @param context
     * @param resultClass
     * @param needShowCircle
     */
    public BaseRequestResultListener(Context context, Class<?> resultClass, boolean needShowCircle) {
        mContext = context;
        mResultClass = resultClass;
        mNeedShowCircle = needShowCircle;
        if (mNeedShowCircle) {
            mWaitingDialog = new RequestWaitingDialog(mContext);
        }
    }

    /**
     * @param context
     * @param resultClass
     * @param needShowCircle
     * @param needShowToast
     */
    public BaseRequestResultListener(Context context, Class<?> resultClass, boolean needShowCircle, boolean needShowToast) {
        mContext = context;
        mResultClass = resultClass;
        mNeedShowCircle = needShowCircle;
        mNeedShowToast = needShowToast;
        // The dialog is created only for an Activity context; for other contexts mWaitingDialog
        // stays null and the dismiss and show paths skip it.
        if (mNeedShowCircle && context instanceof Activity) {
            mWaitingDialog = new RequestWaitingDialog(mContext);
        }
    }

    /**
     *  Use:创建一个不需要转圈、返回对象的构造器
     * @param context
     */
    public BaseRequestResultListener(Context context) {
        // No result class, so onRequestSuccess(IRequestResult) always receives null and the reply
        // is available only through the JSONObject overload.
        this(context, null);
    }

    /**
     *  Use:创建一个不需要转圈得构造器
     * @param context
     * @param resultClass
     */
    public BaseRequestResultListener(Context context, Class<?> resultClass) {
        this(context, resultClass, false);
    }

    /**
     * The subclass's onRequestError decides whether the common failure handling runs; the wait
     * dialog is hidden either way.
     */
    @Override
    public void onError(int errorCode, String desc) {
        if (onRequestError(errorCode, desc)) {
            handleFail(errorCode, desc);
        }
        if (mNeedShowCircle && mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }

    @Override
    public void onResult(JSONObject result) {
        handleSuccess(result);
        if (mNeedShowCircle && mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }

    /**
     * 网络异常回调方法
     *
     * @param flag
     * @param desc
     * @return 是否继续需要外部处理
     */
    public boolean onRequestError(int flag, String desc) {
        // Default true lets handleFail show its toast or retry dialog; override and return false
        // to handle the error alone.
        return true;
    }

    /**
     * 请求成功的回调方法
     *
     * @param body
     * @return 是否继续需要外部处理
     */
    public abstract boolean onRequestSuccess(IRequestResult body);

    /**
     * 请求成功的回调方法
     * @param body
     */
    public boolean onRequestSuccess(JSONObject body){
        return true;
    }

    /**
     * 处理网络错误
     */
    protected void handleFail(int flag, String desc) {
        // A server or library message takes priority. Otherwise the message depends on the error
        // code, with a generic one for codes other than no-connection and timeout.
        if (mNeedShowToast) { // 网络异常错误 公共处理
            if (!TextUtils.isEmpty(desc)) {
                CommToast.showMessage(desc);
            } else {
                if (flag == HttpErrorCode.ERROR_NO_CONNECTION) {
                    CommToast.showMessage("网络无连接，请稍后再试");
                } else if (flag == HttpErrorCode.ERROR_TIME_OUT) {
                    CommToast.showMessage("网络连接超时");
                } else {
                    CommToast.showMessage("网络连接异常");
                }
            }
        }else {
            // The retry dialog appears only when toasts are off, the exception view is turned on
            // and the context is an Activity. Its button calls requestAgain on this listener.
            if (mNeedShowExceptionView && mContext != null && mContext instanceof Activity) {
                RequestExceptionDialog dialog = new RequestExceptionDialog(mContext);
                dialog.setRequestListener(this);
                dialog.show();
            }
        }
    }

    /**
     * 处理网络成功返回
     */
    protected void handleSuccess(JSONObject result) {
        // A reply without a "code" field triggers no callback at all. Code 0 or 1 counts as
        // success, -100 as an expired session, and -1 goes to onError with the reply's msg.
        if (result != null) {
            try {
                if(result.has(BusinessTag.TAG_FLAG)) {
                    int flag = result.getInt(BusinessTag.TAG_FLAG);
                    if (flag >= FLAG_SUCCESS) {
                        IRequestResult body = null;
                        if (mResultClass != null) {
                            body = HaimiBuyerHelper.getRequestResult(result.toString(), mResultClass);
                        }
                        // Both success overloads run, typed first and then raw JSON, and their
                        // return values are not used.
                        onRequestSuccess(body); // 问题返回类型是IRequestReseult时
                        onRequestSuccess(result);
                    } else if(flag == FLAG_SESSION_EXPIRED){
                        onSessionExpired(result);
                    }else {
                        // If msg is missing, getString throws, and the catch below reports a parse
                        // error in place of this onError.
                        onError(flag, result.getString(BusinessTag.TAG_MSG));
                    }
                }
            } catch (Exception e) {
                // Parse failures, including exceptions thrown by subclass callbacks inside the
                // try, reach only onRequestError, so the default handleFail toast is not shown for
                // them.
                onRequestError(HttpErrorCode.ERROR_PARSE, "解析出错");
                DebugLog.d(TAG, "", e);
            }
        } else {
            onRequestError(HttpErrorCode.ERROR_NETERROR, "网络连接异常");
        }
    }

    /**
     * Clears the stored cookies, then shows the server's msg, or a fallback string resource when
     * the reply has none.
     */
    protected void onSessionExpired(JSONObject result){
        RequestManager.clearCookies(mContext);
        try {
            if(result.has(BusinessTag.TAG_MSG)){
                String msg = result.getString(BusinessTag.TAG_MSG);
                CommToast.showMessage(msg);
            }else{
                CommToast.showMessage(R.string.tips_session_expired);
            }
        }catch (Exception e){
            DebugLog.w(TAG,"",e);
        }

    }

    @Override
    public void onPreHandle(IBusinessRequest businessRequest) {
        // The dialog is shown only while the Activity is not finishing, which avoids showing a
        // window for a closing screen.
        if(mNeedShowCircle && mContext instanceof Activity
                && !((Activity) mContext).isFinishing()){
            mWaitingDialog.show();
        }
        mBusinessRequest = businessRequest;
    }
    
    /**
     * Sends the same url, params and listener again, so this listener's callbacks and dialog
     * handling run a second time.
     */
    public void requestAgain(){
        if (mBusinessRequest != null) {
            if(mBusinessRequest.getRequestListener() instanceof OnRequestResultListener){
                mBusinessRequest.startRequest(mBusinessRequest.getUrl(),
                        mBusinessRequest.getParams(), mBusinessRequest.getRequestListener());
            }
        }
    }
}
