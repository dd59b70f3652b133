/*
 * Reports whether the last line of a TextView's current layout has any ellipsized characters.
 */
package com.veltenor.lykit.ui;

import android.text.Layout;
import android.widget.TextView;

public class TextEllipsisUtils {

	/**
	 *  判断当前文本是否被ellipsize
	 */
	public static boolean isEllipsized(TextView tv) {
		boolean hasEllipsis = false;
		Layout layout = tv.getLayout();
		// The layout is null before the view has been laid out, and the method then returns false.
		if (layout != null) {
			int lines = layout.getLineCount();
			if(lines > 0) {
				//最后一行有多少字符被ellipsize
				int ellipsisCount = layout.getEllipsisCount(lines - 1);

				if(ellipsisCount > 0) {
					hasEllipsis = true;
				}
			}
		}
		return hasEllipsis;
	}
}
