/*
 * Adapts the Getui SDK to AbsPushBase: initPush and bindAliasName call the SDK through the
 * application context, and handleMessage turns an SDK broadcast Intent into callbacks. The action
 * code 10001 carries a byte payload and 10002 carries a client id. A payload goes to the common
 * handler if one is set. Otherwise it is parsed as JSON and sent to the listener for its TurnType
 * when the app is in the foreground, or shown as a notification when it is in the background.
 */
package com.garlelia.common.push.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.garlelia.common.log.DebugLog;
import com.garlelia.common.push.AbsPushBase;
import com.garlelia.common.tools.UIUtil;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GeTuiPushImpl extends AbsPushBase {
    private static final String TAG = GeTuiPushImpl.class.getSimpleName();
    /**
     * Key, lower-cased at lookup, under which a listener receives the client id as a JSON object
     * with a single "cid" field.
     */
    public static final String GET_CLIENT_ID_MSG_TYPE = "GETUI_GLIENT_ID_MSG";

    public GeTuiPushImpl(Context context, handleListener listener) {
        super(context, listener);
    }



    /**
     * 初始化个推数据
     */
    @Override
    public void initPush() {

        // Without a Context the SDK is not initialized, and no error is raised.
        if (context != null) {
            Log.d("GetuiSdkDemo", "initializing sdk...");
            PushManager.getInstance().initialize(
                    context.getApplicationContext());
        }
    }

    @Override
    public void handleMessage(Intent intent) {
        // A null context makes the whole method do nothing.
        if (context != null) {
            JSONObject msgJson = null;
            Bundle bundle = intent.getExtras();
            DebugLog.d(TAG, "onReceive() action=" + bundle.getInt("action"));

            // 10001: 透传消息数据, 10002: 获取到 clientid
            switch (bundle.getInt("action")) {
                case 10001:
                    byte[] payload = bundle.getByteArray("payload");
                    String data = null;
                    String msgType = "";
                    String msgValue = "";
                    String path = "";
                    String msgTitle = "";
                    String msgContent = "";

                    if (payload != null) {
                        data = new String(payload);
                        DebugLog.d(TAG, "Got Payload:" + data);
                    }
                    // A missing payload ends handling, while an empty payload continues with every
                    // field left empty.
                    if (data == null) {
                        break;
                    }
                    // The common handler takes precedence: the raw text is wrapped in a
                    // one-element list, and neither foreground dispatch nor a notification
                    // happens.
                    if(mCommonMsgHandler != null){
                        List<String> msgQueue = new ArrayList<String>();
                        msgQueue.add(data);
                        mCommonMsgHandler.handleMsg(msgQueue);
                        break;
                    }else {
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                msgJson = new JSONObject(data);
                                // JSONObject.get throws when a key is missing, so parsing stops at
                                // the first absent field and later fields keep their empty
                                // defaults. For example, a payload without Title leaves Content
                                // and Path empty even if they are present.
                                msgType = msgJson.get("TurnType").toString();
                                msgValue = msgJson.get("TurnValue").toString();
                                msgTitle = msgJson.get("Title").toString();
                                // Content is optional because opt returns null instead of
                                // throwing.
                                if (msgJson.opt("Content") != null) {
                                    msgContent = msgJson.get("Content").toString();
                                }
                                path = msgJson.get("Path").toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        DebugLog.w(TAG, "msgType = " + msgType);

                        // A foreground message with no listener registered for its type is
                        // dropped, and no notification is shown.
                        if (UIUtil.isRunningForeground(context)) {
                            if (hListener != null && msgType != null) {
                                // Listener receives msgJson, which is still null if the payload was
                                // empty, or partially filled after a JSON error.
                                if (hListener.get(msgType.toLowerCase()) != null) {
                                    hListener.get(msgType.toLowerCase()).handleMesg(msgJson);
                                }
                            }
                        } else {

                            // An absent or empty Title is replaced by a fixed default title.
                            if (msgTitle == null || "".equals(msgTitle)) {
                                msgTitle = "海蜜全球购";
                            }

                            if (listener != null) {
                                if (msgType != null) {
                                    // Lower-cased so the type passed to showNotification matches
                                    // the key form used for listeners.
                                    msgType = msgType.toLowerCase();
                                }

                                listener.showNotification(context,
                                        msgTitle, msgContent, msgType, msgValue, path);
                            }
                        }
                        break;
                    }
                case 10002:
                    String cid = bundle.getString("clientid");
                    if (hListener != null) {
                        // Only a listener registered under the lower-cased GET_CLIENT_ID_MSG_TYPE
                        // key receives the id; otherwise the id is only logged.
                        if (hListener.get(GET_CLIENT_ID_MSG_TYPE.toLowerCase()) != null) {
                            try {
                                hListener.get(GET_CLIENT_ID_MSG_TYPE.toLowerCase()).handleMesg(new JSONObject().put("cid", cid));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                    DebugLog.d(TAG, "Got ClientID:" + cid);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void pushOnResume() {
    }

    @Override
    public void pushOnPause() {

    }

    /**
     * 设置标记AliasName
     *
     * @param aliasName
     */
    @Override
    public void bindAliasName( String aliasName) {
        // Requires a non-null context, unlike initPush, because context is dereferenced here
        // without a check.
        PushManager.getInstance().bindAlias(context.getApplicationContext(), aliasName);
    }

}
