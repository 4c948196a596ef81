/*
 * Stateless helpers for converting density-independent pixels to pixels, reading the status bar
 * height from a window, and checking whether this app's main process is in the foreground.
 */
package com.garlelia.common.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.view.Window;

import java.util.List;

/**
 * 界面相关工具
 */
public class UIUtil {

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5 px.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 状态栏高度, 即窗口可见区域的顶部
	 */
	public static int getStatusBarHeight(Window window) {
		Rect frame = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	/**
	 * 应用进程是否在前台
	 */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// A null process list counts as not being in the foreground.
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Only the process whose name equals the package name, the default main process, is
			// checked, and the first match decides the result.
			if (packageName.equals(process.processName)) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
