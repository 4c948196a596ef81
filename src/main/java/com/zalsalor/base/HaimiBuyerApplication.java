/*
 * Runs once per process at start-up and sets up shared services in order: settings, the global
 * toast helper, the HTTP request layer with its base parameters, image loading, then push. Push
 * messages become notifications targeting MainEntryActivity, with the launcher icon.
 */
package com.zalsalor.base;

import android.app.Application;
import android.content.Context;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.image.ImageLoaderConfig;
import com.garlelia.common.notification.MyNotificationManager;
import com.garlelia.common.push.AbsPushBase;
import com.garlelia.common.push.PushManager;
import com.zalsalor.activity.R;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.setting.HaimiBuyerSetting;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.request.BaseRequest;

/**
 * 应用入口：初始化设置、提示、网络请求、图片加载和推送
 */
public class HaimiBuyerApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		HaimiBuyerSetting.init(this);
		// Must run before anything calls CommToast, since its context and handler are set only
		// here.
		CommToast.init(this);
		RequestManager.initRequest(BaseRequest.getRequestBaseParams(this), this);
		RequestManager.initImageRequest(new ImageLoaderConfig.Builder(this));
		PushManager.getPushManager(this).initPush(new AbsPushBase.handleListener() {

			@Override
			public void showNotification(Context context, String title, String content,
					String type, String value, String path) {
				MyNotificationManager.createNotification(context, title, content, title, content, type,
						value, path, MainEntryActivity.class, R.drawable.ic_launcher, 0, 0, 0, 0);
			}
		});
	}
}
