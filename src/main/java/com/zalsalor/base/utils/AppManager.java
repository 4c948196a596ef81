/*
 * Keeps one static stack of Activities so they can all be finished together. addActivity prunes
 * destroyed entries before pushing the new one, and finishAllActivity finishes those not already
 * finishing, then empties the stack.
 */
package com.zalsalor.base.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 应用程序Activity管理类：各页面在onCreate中注册，退出程序时统一结束
 */
public class AppManager {

	private static final Stack<Activity> mActivityStack = new Stack<Activity>();
	private static AppManager mInstance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		if (mInstance == null) {
			mInstance = new AppManager();
		}
		return mInstance;
	}

	/**
	 * 添加Activity到堆栈，已销毁的页面顺便移出
	 */
	public void addActivity(Activity activity) {
		Iterator<Activity> it = mActivityStack.iterator();
		while (it.hasNext()) {
			// Removal goes through the iterator, so pruning while iterating does not throw
			// ConcurrentModificationException.
			if (it.next().isDestroyed()) {
				it.remove();
			}
		}
		mActivityStack.add(activity);
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		for (Activity activity : mActivityStack) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		mActivityStack.clear();
	}
}
