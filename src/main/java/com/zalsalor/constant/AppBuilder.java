/*
 * Fixes the build flavour at compile time, currently as TEST.
 */
package com.zalsalor.constant;

public class AppBuilder {
	
	public static enum VersionType{
		RELEASE,TEST
	}
	public static final VersionType mVersionType = VersionType.TEST;
	
}
