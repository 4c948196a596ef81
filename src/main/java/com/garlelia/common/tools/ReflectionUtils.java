package com.garlelia.common.tools;

import java.lang.reflect.Method;

/**
 * 反射调用工具
 */
public class ReflectionUtils {

	/**
	 * 调用对象的方法(包括非public及父类中声明的方法)
	 * @param obj 对象
	 * @param methodName 方法名
	 * @param parameterTypes 参数类型, 无参数时为null
	 * @param args 参数, 无参数时为null
	 * @return 方法的返回值
	 */
	public static Object invokeMethod(Object obj, String methodName, Class<?>[] parameterTypes, Object[] args)
			throws Exception {
		Class<?> clazz = obj.getClass();
		// Search starts at the runtime class, so a subclass's declaration wins over its
		// superclass's.
		while (clazz != null) {
			try {
				Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
				// Needed to call non-public methods.
				method.setAccessible(true);
				return method.invoke(obj, args);
			} catch (NoSuchMethodException e) {
				clazz = clazz.getSuperclass();
			}
		}
		throw new NoSuchMethodException(methodName);
	}
}
