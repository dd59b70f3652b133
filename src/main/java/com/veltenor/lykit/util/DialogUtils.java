/*
 * Builds the library's themed dialogs. Each entry point wraps the caller's context in the dialog
 * style through createThemedContext before a dialog is made. The date picker reports its clamped
 * selection through DatePickerClickListener and OnDateSelectedListener. The date-time picker is
 * configured and then shown. List dialogs go through ThemedAlertDialog.ThemedBuilder.
 */
package com.veltenor.lykit.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import com.veltenor.lykit.R;
import com.veltenor.lykit.widget.DateTimePickerDialog;
import com.veltenor.lykit.widget.LimitedDatePickerDialog;
import com.veltenor.lykit.widget.ThemedAlertDialog;

import java.util.Date;

public class DialogUtils {


	/**
	 *         Create Dialog themes
	 */
	public static Context createThemedContext(Context context) {

		// Every dialog helper here and in ThemedAlertDialog gets its theme through this method.
		return wrapWithTheme(context, R.style.LYAppThemes_Dialog);
	}

	/**
	 *         Package with style
	 */
	public static Context wrapWithTheme(Context context, int theme) {
		return new ContextThemeWrapper(context, theme);
	}


	/**
	 *         callback
	 */
	public interface OnDateSelectedListener {
		/**
		 * Gets the year, month and day exactly as LimitedDatePickerDialog stored them after its
		 * clamping.
		 */
		public void onDateSelected(int selectedYear, int selectedMonth,
								   int selectedDay);
	}


	/**
	 *         Show selected date / time
	 */
	public static void showDateTimePicker(Context context,
										  CharSequence dialogTitle, Date minDateTime, Date maxDateTime,
										  Date initialDate, DateTimePickerDialog.OnDateTimeSelectedListener callback) {

		// Cancelable with no cancel listener; configure must run before show, because configure
		// inflates the picker layout and sets the buttons.
		final DateTimePickerDialog dialog = new DateTimePickerDialog(context, true, null);
		dialog.configure(dialogTitle, minDateTime, maxDateTime, initialDate, callback);
		dialog.show();
	}

	/**
	 *         Select date show
	 */
	public static void showDatePicker(Context context, CharSequence title,
									  int[] initialSelectedDate, boolean allowAfterToday,
									  OnDateSelectedListener callback) {

		// The minimum is passed in the same year, month, day order that
		// LimitedDatePickerDialog.setMinDate takes.
		showDatePickerInRange(context, title, initialSelectedDate,
				new int[] { 1900, 1, 1 }, allowAfterToday, callback);
	}

	/**
	 *         Select date display time range
	 */
	public static void showDatePickerInRange(Context context,
											 CharSequence title, int[] initialSelectedDate,
											 int[] minDate, boolean allowAfterToday,
											 OnDateSelectedListener callback) {

		// Both arrays are read as {year, month, day} and need at least three elements. No
		// OnDateSetListener is given, so the result reaches the callback only through the positive
		// button set below.
		LimitedDatePickerDialog datePickerDialog = new LimitedDatePickerDialog(
				createThemedContext(context), null, initialSelectedDate[0],
				initialSelectedDate[1], initialSelectedDate[2]);

		datePickerDialog.setMinDate(minDate[0], minDate[1], minDate[2]);
		datePickerDialog.setAllowAfterToday(allowAfterToday);
		datePickerDialog.setTitle(title);
		// The listener reads the dialog's stored selection when clicked, so the caller gets the
		// date after clamping to the minimum and to today.
		datePickerDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
				new DatePickerClickListener(callback, datePickerDialog));

		datePickerDialog.show();
	}

	/**
	 *         Custom display list dialog
	 */
	public static void showListDialog(Context ctx, String title, String[] items,
									  DialogInterface.OnClickListener listener) {
		// A missing context or an empty item list returns quietly and shows nothing.
		if (ctx == null || items == null || items.length == 0)
			return;

		ThemedAlertDialog.ThemedBuilder builder = new ThemedAlertDialog.ThemedBuilder(
				DialogUtils.createThemedContext(ctx));
		builder.setTitle(title).create();
		builder.setItems(items, listener);

		// ThemedBuilder.create already makes the dialog cancelable, including by a touch outside
		// it.
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
