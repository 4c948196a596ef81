/*
 * Global toast helper built on static state. init stores the application context and a main-thread
 * Handler, and every show call depends on both. The message variants show for the long duration
 * and the short variants for the short one. The resource-id variants resolve the string first.
 */
package com.zalsalor.base.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 全局提示：Application启动时调用init，之后任何地方都可直接弹出提示
 */
public class CommToast {

	private static Context mContext;
	private static Handler mHandler;

	/**
	 * 由Application调用一次
	 */
	public static void init(Context context) {
		// Keeping the application context, not the caller's, means the static field does not hold
		// on to an activity.
		mContext = context.getApplicationContext();
		mHandler = new Handler(Looper.getMainLooper());
	}

	public static void showMessage(String msg) {
		show(msg, Toast.LENGTH_LONG);
	}

	public static void showMessage(int resId) {
		show(mContext.getString(resId), Toast.LENGTH_LONG);
	}

	public static void showShortMessage(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}

	public static void showShortMessage(int resId) {
		show(mContext.getString(resId), Toast.LENGTH_SHORT);
	}

	/**
	 * 非主线程调用时转到主线程弹出
	 */
	private static void show(final String msg, final int duration) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(mContext, msg, duration).show();
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, msg, duration).show();
				}
			});
		}
	}
}
