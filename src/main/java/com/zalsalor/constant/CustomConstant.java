/*
 * Holds build-wide constants. DEBUG_LOG_FLAG is set once, during class initialization, to whether
 * AppBuilder.mVersionType equals TEST, whereas getBuildLogFlag rechecks the version type on each
 * call.
 */
package com.zalsalor.constant;

public class CustomConstant {
	public static final boolean HTTP_DEPLOY_FLAG = true;
	
	public static final String PRODUCT_NAME = "海蜜全球购";
	
	public static final String PACKAGE_NAME = "com.haitao.activity";
	
	public static final String STORAGE_CARD_NAME = "haitao";
	
	public static final boolean DEBUG_LOG_FLAG = getBuildLogFlag();
	public static boolean getBuildLogFlag() {
		if (AppBuilder.mVersionType == AppBuilder.VersionType.TEST) {
			return true;
		} else {
			return false;
		}
	}
	public static final String PACKAGE_PATH = "/data/data/" +PACKAGE_NAME;

}
