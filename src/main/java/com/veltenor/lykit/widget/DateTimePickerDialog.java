/*
 * A themed alert dialog with a date picker and a time picker, which reports one combined Date.
 * configure must be called before the dialog is shown. It inflates the layout, records the
 * minimum, maximum and initial dates, seeds the selected fields and sets this object as the
 * listener for both pickers and both buttons. Date changes store the day and recheck the stored
 * time. Time changes outside the range reset the time picker to the bound's hour and minute
 * instead of being stored. The title shows the current selection.
 */
package com.veltenor.lykit.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.veltenor.lykit.R;
import com.veltenor.lykit.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class DateTimePickerDialog extends ThemedAlertDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    private DatePicker datePicker;
    private TimePicker timePicker;
    private OnDateTimeSelectedListener callback;
    /**
     * The last accepted selection, with the month zero-based as Calendar gives it; the positive
     * button builds its Date from these.
     */
    private int selectedHour;
    private int selectedMinute;
    private int selectedDay;
    private int selectedMonth;
    private int selectedYear;
    private Calendar minCalendar;
    private Calendar maxCalendar;
    /**
     * Only its hour and minute are used, to set the time picker at first.
     */
    private Calendar initialCalendar;

    public interface OnDateTimeSelectedListener {
        public void onDateTimeSelected(Date selectedDate);
    }

    /**
     * Inflates nothing; the dialog has no content until configure runs.
     */
    public DateTimePickerDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     *         Set the time shown by the time picker
     */
    public static void setTimePickerTime(TimePicker timePicker, int hour, int minute) {
        // setHour and setMinute exist from API 23; older versions use setCurrentHour and
        // setCurrentMinute.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        } else {
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        }
    }

    /**
     *         Set up the title, the selectable range, the initial date and the callback
     */
    public DateTimePickerDialog configure(CharSequence title, Date minDate, Date maxDate, Date initialDate, OnDateTimeSelectedListener callback) {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.date_time_picker, null);
        datePicker = (DatePicker)layout.findViewById(R.id.datePicker);
        timePicker = (TimePicker)layout.findViewById(R.id.timePicker);
        setView(layout);

        this.callback = callback;
        // All three dates are read here and below, so none may be null.
        minCalendar = Calendar.getInstance();
        minCalendar.setTime(minDate);

        maxCalendar = Calendar.getInstance();
        maxCalendar.setTime(maxDate);

        initialCalendar = Calendar.getInstance();
        initialCalendar.setTime(initialDate);

        // Title
        setTitle(title);

        // The selected fields start at the initial date, so pressing the positive button straight
        // away returns it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(initialDate);
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
        selectedMinute = calendar.get(Calendar.MINUTE);

        // DatePicker
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
        // These bounds limit only the day; the time of day against the range is enforced in
        // onTimeChanged.
        datePicker.setMinDate(minDate.getTime());
        datePicker.setMaxDate(maxDate.getTime());

        // timePicker
        setTimePickerTime(timePicker, initialCalendar.get(Calendar.HOUR_OF_DAY), initialCalendar.get(Calendar.MINUTE));
        // Registered after the initial time is set, so setting that time does not run the range
        // check.
        timePicker.setOnTimeChangedListener(this);

        // Button

        setButton(BUTTON_NEGATIVE, "取消", this);
        // Both buttons come back to onClick, which tells them apart by which.
        setButton(BUTTON_POSITIVE, "确定", this);

        return this;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if(which == DialogInterface.BUTTON_POSITIVE) {
            Calendar calendar = Calendar.getInstance();
            // set leaves seconds and milliseconds from the current time, so the returned Date
            // carries those rather than zero.
            calendar.set(selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute);
            // callback must be set; AlertDialog dismisses itself after a button click, so only the
            // other branch calls dismiss.
            callback.onDateTimeSelected(calendar.getTime());
        } else {
            dismiss();
        }
    }

    /**
     * Does not check the day against the bounds; the date picker's own limits do that.
     */
    @Override
    public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // The date is stored, and the title shows the full selection as yyyy-MM-dd HH:mm.
        selectedYear = year;
        selectedMonth = month;
        selectedDay = dayOfMonth;

        Calendar calendar = Calendar.getInstance();
        calendar.set(selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute);
        setTitle(DateUtils.formatDateWithPattern(calendar.getTime(), "yyyy-MM-dd HH:mm"));
        // The stored time is checked against the range again on the new day.
        onTimeChanged(timePicker, selectedHour, selectedMinute);
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
        // The candidate uses the stored day with the new time, and its seconds come from the
        // current time.
        Calendar calendar = Calendar.getInstance();
        calendar.set(selectedYear, selectedMonth, selectedDay, hourOfDay, minute);

        // An out-of-range time is not stored: the picker is moved to the bound's hour and minute
        // and the selection keeps its earlier value.
        if (calendar.getTimeInMillis() < minCalendar.getTimeInMillis()) {
            setTimePickerTime(this.timePicker, minCalendar.get(Calendar.HOUR_OF_DAY), minCalendar.get(Calendar.MINUTE));
        } else if (calendar.getTimeInMillis() > maxCalendar.getTimeInMillis()) {
            setTimePickerTime(this.timePicker, maxCalendar.get(Calendar.HOUR_OF_DAY), maxCalendar.get(Calendar.MINUTE));
        } else {
            selectedHour = hourOfDay;
            selectedMinute = minute;

            // The title shows the accepted selection in yyyy-MM-dd HH:mm form.
            Calendar cal = Calendar.getInstance();
            cal.set(selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute);
            setTitle(DateUtils.formatDateWithPattern(cal.getTime(), "yyyy-MM-dd HH:mm"));
        }
    }
}
