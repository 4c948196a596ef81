/*
 * Forwards every broadcast it receives to the push implementation PushManager currently holds;
 * when none is set, the broadcast is dropped silently.
 */
package com.garlelia.common.push.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garlelia.common.push.AbsPushBase;
import com.garlelia.common.push.PushManager;

/**
 * 接收个推SDK的广播(透传消息、clientid), 交给当前的推送实现处理
 */
public class GeTuiPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AbsPushBase pushBase = PushManager.getPushManager(context).getPushBase();
        if (pushBase != null) {
            // The intent is passed unchanged, and reading its extras is left to the handler.
            pushBase.handleMessage(intent);
        }
    }
}
