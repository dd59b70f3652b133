/*
 * Shows a toast with the given text and duration, built on a context wrapped in the DialogUtils
 * dialog theme.
 */
package com.veltenor.lykit.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/**
	 *         Display Toast
	 */
	public static void showToast(Context context, CharSequence message,
			int duration) {
		Toast
				.makeText(DialogUtils.createThemedContext(context), message,
						duration).show();
	}
}
