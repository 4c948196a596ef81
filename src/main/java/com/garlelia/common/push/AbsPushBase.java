/*
 * Defines the shared state and callbacks for a push-service adapter. Subclasses implement setup,
 * lifecycle hooks, alias binding and handleMessage. This base keeps the Context, the notification
 * listener, a map from message-type keys to message listeners, and an optional handler for raw
 * payloads. Callers fill these in through the setters before messages arrive, and a subclass's
 * handleMessage reads them to decide where each message goes.
 */
package com.garlelia.common.push;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class AbsPushBase {
    public handleListener listener = null;
    public Context context;

    /**
     * Keyed by message type. GeTuiPushImpl looks keys up in lower case, so entries must be
     * registered in lower case to be found.
     */
    public Map<String, handleMesgListener> hListener = new HashMap<String, handleMesgListener>();
    public String ID = "";

    public CommonMsgHandler mCommonMsgHandler;

    public AbsPushBase(Context context, handleListener listener) {
        this.context = context;
        this.listener = listener;
    }

    abstract public void initPush();

    abstract public void handleMessage(Intent intent);

    abstract public void pushOnResume();

    abstract public void pushOnPause();

    abstract public void bindAliasName(String aliasName);

    public void putListener(String key, handleMesgListener value) {
        hListener.put(key, value);
    }

    public handleListener getListener() {
        return listener;
    }

    public void setListener(handleListener listener) {
        this.listener = listener;
    }

    public void initCommonPushListener(CommonMsgHandler commonMsgHandler) {
        this.mCommonMsgHandler = commonMsgHandler;
    }

    public interface handleMesgListener {
        void handleMesg(JSONObject message);
    }

    public interface handleListener {

        void showNotification(Context context, String title, String content,
                              String type, String value, String path);

    }

    public interface CommonMsgHandler{
        void handleMsg(List<String> msgQueue);
    }


}
