/*
 * Contract for a native component run by ComponentsManager: a component created by class name
 * needs a public no-argument constructor, init then supplies the context and browser core, exec
 * handles each action with its argument string, and onDestroy releases it.
 */
package com.seltanor.mmp.core.componentsManager;

import android.content.Context;

import com.seltanor.mmp.core.webcore.BrowserCore;

public interface Components {
	public static final String INVALID_ACTION = "Invalid action";
	public static final String NO_RESULT = "No result";
	public static final String OK = "OK";
	public static final String CLASS_NOT_FOUND_EXCEPTION = "Class not found";
	public static final String ILLEGAL_ACCESS_EXCEPTION = "Illegal access";
	public static final String INSTANTIATION_EXCEPTION = "Instantiation error";
	public static final String MALFORMED_URL_EXCEPTION = "Malformed url";
	public static final String IO_EXCEPTION = "IO error";
	public static final String JSON_EXCEPTION = "JSON error";
	public static final String ERROR = "Error";

	public abstract void init(Context context, BrowserCore browserCore);

	/**
	 * Returning null is allowed; ComponentsManager then replies with a fixed OK string.
	 */
	public abstract ComponentsResult exec(String action,
			String jsonArgs);

	public abstract void onDestroy();
}
