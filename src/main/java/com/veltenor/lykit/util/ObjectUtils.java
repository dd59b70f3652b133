package com.veltenor.lykit.util;

public class ObjectUtils {
	/**
	 * Compare whether two objects are equal
	 * <p>
	 * if the param a is null and param b is also null, they will be equal,
	 * return true
	 * <p>
	 * or one of them is null, they will not equal, return false
	 * <p>
	 * if they are not null, using equals() to determine whether they are equal
	 * or not .
	 */
	public static boolean isEqual(Object a, Object b) {
		// The identity check also covers both being null. Otherwise a.equals decides, so the
		// result can depend on argument order.
		return a == b ? true : (a == null ? b == null : a.equals(b));
	}
}
