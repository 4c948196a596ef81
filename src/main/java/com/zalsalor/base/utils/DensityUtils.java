/*
 * Converts dp to pixels by display density. Adding 0.5 before truncation rounds to the nearest
 * pixel: 3dp at density 1.5 is 4.5 + 0.5 = 5 px.
 */
package com.zalsalor.base.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

	/**
	 * dp转px，四舍五入
	 */
	public static int dp2px(Context context, float dpVal) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpVal * scale + 0.5f);
	}
}
