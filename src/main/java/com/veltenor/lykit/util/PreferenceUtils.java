/*
 * Reads and writes string and boolean values in one private SharedPreferences file, named by
 * prefsName. Every method looks the file up again on each call. Writes commit at once, and each
 * reader falls back to a default when the key is missing.
 */
package com.veltenor.lykit.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	/**
	 * Public and mutable. Changing it moves all later reads and writes to another file, and values
	 * stored under the old name are not visible there.
	 */
	public static String prefsName = "LWCommon";

	/**
	 * Get setting content
	 */
	public static String getString(Context context, String key) {
		return getStringOrDefault(context, key, null);
	}

	/**
	 * set setting value
	 */
	public static boolean putString(Context context, String key,
			String newContent) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		editor.putString(key, newContent);

		// commit writes synchronously and returns whether the value reached storage.
		return editor.commit();
	}

	/**
	 * Set the local Boolean value
	 */
	public static boolean putBoolean(Context context, String key,
			boolean newValue) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, newValue);

		return editor.commit();
	}

	/**
	 * Get the value of a string
	 */
	public static String getStringOrDefault(Context context, String key,
			String defaultString) {
		// SharedPreferences throws ClassCastException if the key holds a non-string value.
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
				.getString(key, defaultString);
	}

	/**
	 * Gets the value of Boolean
	 */
	public static boolean getBoolean(Context context, String key) {
		// A missing key reads as false.
		return getBooleanOrDefault(context, key, false);
	}

	/**
	 * Gets the value of Boolean
	 */
	public static boolean getBooleanOrDefault(Context context, String key,
			boolean defaultValue) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
				.getBoolean(key, defaultValue);
	}

}
