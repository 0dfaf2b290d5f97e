package com.prisavo.plugin.tools;

import java.lang.reflect.Method;

public class ReflexTools {

	/**
	 * Calls methodName(int, int) of className on target (ignored for a static method) and returns
	 * its result; null when the class or the method is missing or the call fails.
	 */
	public static Object runReturnMethod(Object target, String className, String methodName, int arg0, int arg1) {
		try {
			Method method = Class.forName(className).getMethod(methodName, int.class, int.class);
			return method.invoke(target, arg0, arg1);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
