package com.veltenor.lykit.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 *         Wraps the system DatePickerDialog so that the selectable dates can be
 *         restricted to a minimum date and, optionally, to no later than the
 *         current day
 */
public class LimitedDatePickerDialog extends DatePickerDialog {

    /**
     * current time YYYY MM DD
     */
    private int currentYear;
    /**
     * Captured once when the dialog is built, so a dialog left open past midnight keeps the
     * earlier day.
     */
    private int currentMonth;
    private int currentDay;

    /**
     * selected yyyy mm dd
     */
    private int selectedYear;
    /**
     * These start as the initial date given to the constructor.
     */
    private int selectedMonth;
    private int selectedDay;

    /**
     * selected display minimum time yyyy mm dd
     */
    private int minYear;
    /**
     * A zero year turns the minimum check off; month 0 is January.
     */
    private int minMonth;
    private int minDay;

    /**
     * when false, dates after today are clamped to today
     */
    private boolean allowAfterToday = true;

    /**
     * callBack goes to the system dialog unchanged; DialogUtils passes null.
     */
    public LimitedDatePickerDialog(Context context,
                                   OnDateSetListener callBack, int year, int monthOfYear,
                                   int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);

        initToday();
        selectedYear = year;
        selectedMonth = monthOfYear;
        selectedDay = dayOfMonth;
    }

    /**
     * initialize the current and selected date to today
     */

    private void initToday() {
        Calendar calendar = Calendar.getInstance();

        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        selectedYear = currentYear;
        selectedMonth = currentMonth;
        selectedDay = currentDay;
    }

    /**
     * get selected date / day
     *
     * @return the selectedDay
     */
    public int getSelectedDay() {
        return selectedDay;
    }

    /**
     * set the minimum date; the limit only applies when the year is non-zero
     */
    public void setMinDate(int minYear, int minMonth, int minDay) {
        // The values must use the same month form that onDateChanged receives.
        this.minYear = minYear;
        this.minMonth = minMonth;
        this.minDay = minDay;
    }

    /**
     * set whether dates after today can be picked
     */
    public void setAllowAfterToday(boolean allowAfterToday) {
        this.allowAfterToday = allowAfterToday;
    }

    /**
     * get selected month
     *
     * @return the selectedMonth
     */
    public int getSelectedMonth() {
        return selectedMonth;
    }

    /**
     * get selected year
     *
     * @return the selectedYear
     */
    public int getSelectedYear() {
        return selectedYear;
    }

    /**
     * listening to the date switch , and restricted to the rational date range
     * to choose
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        // clamp dates after today to today
        if (!allowAfterToday) {
            // Clamping runs from the year down, and month and day are compared only when the
            // larger fields are equal.
            if (year > currentYear) {
                year = currentYear;
            }


            if (year == currentYear && monthOfYear > currentMonth) {
                monthOfYear = currentMonth;
            }


            if (year == currentYear && monthOfYear == currentMonth
                    && dayOfMonth > currentDay) {
                dayOfMonth = currentDay;
            }
        }

        // plus the minimum limit
        if (minYear != 0) {
            // Each field below the minimum is raised in turn from the year down. Example: with
            // minimum 1900/1/1, a change to 1899/5/10 becomes 1900/5/10, and 1899/0/10 becomes
            // 1900/1/10.
            if (year < minYear) {
                year = minYear;
            }
            if (year == minYear && monthOfYear < minMonth) {
                monthOfYear = minMonth;
            }
            if (year == minYear && monthOfYear == minMonth
                    && dayOfMonth < minDay) {
                dayOfMonth = minDay;
            }
        }

        // The values are stored after clamping, and the getters return these.
        selectedYear = year;
        selectedMonth = monthOfYear;
        selectedDay = dayOfMonth;

        // The clamped date is pushed back to the picker, and this dialog is reattached as its
        // listener.
        view.init(year, monthOfYear, dayOfMonth, this);
    }


}
