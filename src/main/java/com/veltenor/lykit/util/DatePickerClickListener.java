/*
 * Connects the positive button of a LimitedDatePickerDialog to a
 * DialogUtils.OnDateSelectedListener. On a click it reads the dialog's stored year, month and day
 * and passes them on; a null listener makes the click do nothing.
 */
package com.veltenor.lykit.util;

import android.content.DialogInterface;

import com.veltenor.lykit.widget.LimitedDatePickerDialog;

/**
 *         Custom selected listener
 */
final class DatePickerClickListener implements
		DialogInterface.OnClickListener {

	final DialogUtils.OnDateSelectedListener listener;
	final LimitedDatePickerDialog picker;

	DatePickerClickListener(
			DialogUtils.OnDateSelectedListener listener,
			LimitedDatePickerDialog picker) {
		super();
		this.listener = listener;
		this.picker = picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener != null) {
			listener.onDateSelected(picker.getSelectedYear(),
					picker.getSelectedMonth(), picker.getSelectedDay());
		}
	}
}
