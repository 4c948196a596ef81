/*
 * Process-wide settings store backed by one private SharedPreferences file. init must run before
 * getInstance is used, because getInstance returns null until then and every accessor works on the
 * preferences it creates. Writes use commit, so each setSetting call blocks until the value is
 * written.
 */
package com.zalsalor.base.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置，保存在SharedPreferences中；Application启动时调用init
 */
public class HaimiBuyerSetting {

	private static final String SETTING_NAME = "haimi_buyer_setting";
	private static HaimiBuyerSetting mInstance;
	private SharedPreferences mSharedPreferences;

	private HaimiBuyerSetting(Context context) {
		mSharedPreferences = context.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 由Application调用一次
	 */
	public static void init(Context context) {
		// Uses the application context so the singleton holds no Activity; calling init again
		// replaces the instance.
		mInstance = new HaimiBuyerSetting(context.getApplicationContext());
	}

	public static HaimiBuyerSetting getInstance() {
		return mInstance;
	}

	/**
	 * 未保存过时返回0
	 */
	public int getInt(String key) {
		return mSharedPreferences.getInt(key, 0);
	}

	public String getString(String key, String defValue) {
		return mSharedPreferences.getString(key, defValue);
	}

	public void setSetting(String key, int value) {
		// commit writes synchronously on the calling thread and reports success as a boolean,
		// which is dropped here.
		mSharedPreferences.edit().putInt(key, value).commit();
	}

	public void setSetting(String key, String value) {
		mSharedPreferences.edit().putString(key, value).commit();
	}
}
