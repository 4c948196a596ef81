/*
 * Classifies the current launch by comparing the installed version code with the one in stored
 * settings. MainEntryActivity.onResume rewrites the stored code each time it runs.
 */
package com.zalsalor.entry;

import android.content.Context;

import com.zalsalor.base.setting.HaimiBuyerSetting;
import com.zalsalor.base.utils.HaimiBuyerHelper;

public class StartWayUtils {

	
	/**
	 * indicate first install
	 */
	public static boolean isFirstInstall(Context context){
		return startHomeWay(context) == StartHomeWay.FIRST_INSTALL;
	}
	
	/**
	 * indicate reInstall
	 */
	public static boolean isOverInstall(Context context){
		// startHomeWay may be computed twice here; the result is true when the installed version
		// differs from a nonzero stored one.
		return startHomeWay(context) == StartHomeWay.HIGH_INSTALL ||
                startHomeWay(context) == StartHomeWay.LOW_INSTALL;
	}
	
	/**
	 * indicate normal start
	 */
	public static boolean isCommonStart(Context context){
		return startHomeWay(context) == StartHomeWay.COMMON_START;
	}
	
	/**
	 * indicate the home start way
	 */
	public static StartHomeWay startHomeWay(Context context){
		// A stored 0 means first install; an installed code above the stored one is HIGH_INSTALL,
		// below it LOW_INSTALL, and equal is COMMON_START. For example, stored 5 and installed 7
		// gives HIGH_INSTALL.
		return HaimiBuyerSetting.getInstance().getInt("com.haitao.activity.VERSION_CODE") == 0?
				StartHomeWay.FIRST_INSTALL : 
					HaimiBuyerHelper.getMyVersionCode(context) > HaimiBuyerSetting.getInstance().getInt("com.haitao.activity.VERSION_CODE") ?
							StartHomeWay.HIGH_INSTALL :
								HaimiBuyerHelper.getMyVersionCode(context) < HaimiBuyerSetting.getInstance().getInt("com.haitao.activity.VERSION_CODE") ?
										StartHomeWay.LOW_INSTALL : StartHomeWay.COMMON_START;
	}
	
}
