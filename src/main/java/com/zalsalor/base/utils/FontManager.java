/*
 * Static hook taking a view tree root and its Activity; CommonTitle calls it.
 */
package com.zalsalor.base.utils;

import android.app.Activity;
import android.view.ViewGroup;

public class FontManager {
	
	
	public static void changeFonts(ViewGroup root, Activity act) {
	}
}
