/*
 * Holds a shared, mutable location flag and a nested holder for user constants.
 */
package com.zalsalor.constant;

public class ConstantUtils {
	public static boolean isLocation = true;
	
	public static class User{
		public static final String hasPayPassword = "";
	}
}
