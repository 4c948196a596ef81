// Stand-in of the push service SDK's PushManager, with no push network: initialize gives this
// install a client id and announces it, bindAlias keeps the alias, and a message that the push
// server side (sendToAlias) sends to the bound alias reaches the app. Both go to the app's receiver
// as the SDK's broadcast: extra "action" 10002 with "clientid", or 10001 with the "payload" bytes.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    public static final String ACTION_PUSH = "com.igexin.sdk.action.PUSH";
    public static final int GET_MSG_DATA = 10001;
    public static final int GET_CLIENTID = 10002;

    private static PushManager sInstance;
    private Context mContext;
    private String mClientId;
    private String mAlias;

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    public void initialize(Context context) {
        mContext = context.getApplicationContext();
        if (mClientId == null) {
            mClientId = UUID.randomUUID().toString().replace("-", "");
        }
        Intent intent = new Intent(ACTION_PUSH);
        intent.putExtra("action", GET_CLIENTID);
        intent.putExtra("clientid", mClientId);
        send(intent);
    }

    /** Only an initialized client can bind an alias. */
    public boolean bindAlias(Context context, String alias) {
        if (mContext == null || alias == null || alias.length() == 0) {
            return false;
        }
        mAlias = alias;
        return true;
    }

    /** The push server's part: a pass-through message to an alias reaches this client when it is bound to it. */
    public boolean sendToAlias(String alias, byte[] payload) {
        if (mContext == null || alias == null || !alias.equals(mAlias)) {
            return false;
        }
        Intent intent = new Intent(ACTION_PUSH);
        intent.putExtra("action", GET_MSG_DATA);
        intent.putExtra("payload", payload);
        send(intent);
        return true;
    }

    private void send(Intent intent) {
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }
}
