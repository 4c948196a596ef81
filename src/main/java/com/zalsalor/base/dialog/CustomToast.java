/*
 * Holds one reused Toast and a main-looper Runnable that cancels it after the given number of
 * milliseconds.
 */
package com.zalsalor.base.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 可指定显示时长(毫秒)的提示，连续调用时只更新文字并重新计时
 */
public class CustomToast {

	private static Toast mToast;
	private static Handler mHandler = new Handler(Looper.getMainLooper());
	private static Runnable mCancel = new Runnable() {
		@Override
		public void run() {
			mToast.cancel();
		}
	};

	public static void showToast(Context context, String text, int duration) {
		// Removing the pending cancel first means only the latest call's timer counts: calls at 0
		// and 1000 ms with 2000 ms keep the toast until 3000 ms.
		mHandler.removeCallbacks(mCancel);
		if (mToast != null) {
			mToast.setText(text);
		} else {
			mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		}
		mHandler.postDelayed(mCancel, duration);
		mToast.show();
	}
}
