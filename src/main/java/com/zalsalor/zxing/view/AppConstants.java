/*
 * Holds shared static values for QR scanning: a timeout flag and a result bundle key.
 */
package com.zalsalor.zxing.view;

public class AppConstants {
	
	/**
	 * 二维码扫描时间是否超时,默认未超时
	 */
	public static boolean sQR_SCAN_TIME_OUT = false;
	
	/**
	 * 扫描二维码结果KEY 的NAME
	 * **/
	public static final String TAG_BUNDLEKEY_SCAN_RESULT = "TAG_BUNDLEKEY_SCAN_RESULT";
}
