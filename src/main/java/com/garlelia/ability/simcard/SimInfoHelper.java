/*
 * Returns one identifier string for the device: the telephony device id when it can be read,
 * otherwise ANDROID_ID. One lazily created instance holds the application context, and each
 * getDeviceId call queries again without caching anything.
 */
package com.garlelia.ability.simcard;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备标识: 优先取手机卡设备号(IMEI/MEID), 取不到(无权限或无电话功能)时用ANDROID_ID
 */
public class SimInfoHelper {

	private static SimInfoHelper mInstance;
	private Context mContext;

	private SimInfoHelper(Context context) {
		// The application context is kept because the instance lives as long as the process, so an
		// Activity passed in is never retained.
		mContext = context.getApplicationContext();
	}

	/**
	 * Only the first caller's context is used; later calls get the same instance whatever context
	 * they pass.
	 */
	public static synchronized SimInfoHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SimInfoHelper(context);
		}
		return mInstance;
	}

	@SuppressWarnings("deprecation")
	public String getDeviceId() {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				deviceId = tm.getDeviceId();
			}
		} catch (Exception e) {
			// Any failure, such as a SecurityException when phone-state permission is missing,
			// falls through to the ANDROID_ID lookup below.
			deviceId = null;
		}
		// An empty id is treated like null, so a blank telephony id also falls back.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}
}
