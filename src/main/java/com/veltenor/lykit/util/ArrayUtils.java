package com.veltenor.lykit.util;

public class ArrayUtils {

	/**
	 * Whether the array is null or has no elements.
	 */
	public static <V> boolean isEmpty(V[] array) {
		// Null counts as empty, so callers need no separate null check.
		return (array == null || array.length == 0);
	}
}
