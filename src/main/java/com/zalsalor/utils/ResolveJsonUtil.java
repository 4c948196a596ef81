/*
 * Parses a JSON string with Gson into the given class and returns it cast to BaseEntity.
 */
package com.zalsalor.utils;

import com.google.gson.Gson;
import com.zalsalor.base.entity.BaseEntity;

public class ResolveJsonUtil {

	public static BaseEntity Resolve(String result, Class<?> classType) {
		Gson gson = new Gson();
		return (BaseEntity) gson.fromJson(result, classType);
	}
}
