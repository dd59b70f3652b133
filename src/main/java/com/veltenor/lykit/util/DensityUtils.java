package com.veltenor.lykit.util;

import android.content.Context;

public class DensityUtils {
	/**
	 *         change dp to px
	 *
	 * @param context
	 * <br>note : maybe null, then -1 is returned
	 */
	public static float dpToPx(Context context, float dp) {
		if (context == null) {
			// -1 signals a missing context and is not a usable size.
			return -1;
		}
		// Example: 16dp at density 2.0 gives 32px.
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
