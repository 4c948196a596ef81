/*
 * Keeps one process-wide manager that creates a single GeTuiPushImpl on the first initPush call
 * and forwards alias binding and listener registration to it. The forwarding methods use pushBase,
 * which stays null until initPush or setPushBase runs, so one of those must come first.
 */
package com.garlelia.common.push;

import android.content.Context;

import com.garlelia.common.push.impl.GeTuiPushImpl;

public class PushManager {
	private Context context;
	private AbsPushBase pushBase = null;
	private boolean isInit = false;

	private PushManager(Context context) {
		this.context = context;
	}

	private static PushManager pushManager;

	/**
	 * Created lazily with the first Context passed in; later calls return the same instance and
	 * ignore their argument.
	 */
	public static PushManager getPushManager(Context context) {
		if (pushManager == null) {
			pushManager = new PushManager(context);
		}
		return pushManager;
	}

	public AbsPushBase getPushBase() {
		return pushBase;
	}

	public void setPushBase(AbsPushBase pushBase) {
		this.pushBase = pushBase;
	}

	public void initPush(AbsPushBase.handleListener listener) {
		if (!isInit) {
			pushBase = new GeTuiPushImpl(context, listener);
			pushBase.initPush();
			isInit = true;
		}
	}

	public void bindAliasName(String name) {
		pushBase.bindAliasName( name);

	}

	public void putListener( String key, AbsPushBase.handleMesgListener value){
		pushBase.putListener(key, value);
	}
	
	public void initCommonPushListener(AbsPushBase.CommonMsgHandler commonMsgHandler){
		pushBase.initCommonPushListener(commonMsgHandler);
	}
}
