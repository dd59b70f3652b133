package com.veltenor.lykit.util;

import java.util.List;

public class ListUtils {
	/**
	 * Get the size of the list.
	 */
	public static <V> int size(List<V> list) {
		return (list == null) ? 0 : list.size();
	}

	/**
	 * Get a List result.
	 */
	public static <V> V getItem(List<V> list, int index) {
		// A negative or out-of-range index returns null instead of throwing, so null also stands
		// for a stored null element.
		if (isEmpty(list) || index < 0 || index >= list.size()) {
			return null;
		}

		return list.get(index);
	}

	/**
	 * Whether List is empty or not.
	 */
	public static <V> boolean isEmpty(List<V> list) {
		return (list == null || list.size() == 0);
	}
}
