/*
 * Converts between date strings and Date values using SimpleDateFormat patterns, and shifts dates
 * by a calendar field. No method throws: a null or empty input returns null at once, and any
 * exception is logged and becomes a null result. convertDateString chains parseDate into
 * formatDate, so a failed parse gives a null Date and then a null string.
 */
package com.veltenor.lykit.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * convert date formatted string
	 */
	public static String convertDateString(String dateString,
			String srcPattern, String destPattern) {

		// All three strings must be non-empty, or nothing is parsed.
		if (StringUtils.isEmpty(dateString) || StringUtils.isEmpty(srcPattern)
				|| StringUtils.isEmpty(destPattern))
			return null;

		String resultDateString = null;
		try {
			// A parse failure returns null here instead of throwing, and formatDate then returns
			// null for it.
			Date date = parseDate(dateString, srcPattern);

			resultDateString = formatDate(date, destPattern);
		} catch (Exception e) {
			Logger.error(e.getLocalizedMessage());
		}

		return resultDateString;
	}

	/**
	 * format date to formated strings
	 */
	public static String formatDate(Date date, String pattern) {
		if (date == null || StringUtils.isEmpty(pattern))
			return null;

		String returnDate = null;
		try {
			// A new formatter is built on each call with the default locale, so calls share no
			// formatter state; an invalid pattern throws IllegalArgumentException, which ends here
			// as a logged null.
			returnDate = new SimpleDateFormat(pattern).format(date);
		} catch (Exception e) {
			Logger.error(e.getLocalizedMessage());
		}

		return returnDate;
	}

	/**
	 * parse formated string to Date
	 */
	public static Date parseDate(String dateString, String pattern) {
		if (StringUtils.isEmpty(dateString) || StringUtils.isEmpty(pattern))
			return null;

		Date date = null;
		try {
			// DateFormat.parse reads from the start of the string and need not use all of it, and
			// the formatter is lenient by default; a ParseException is logged and null is
			// returned.
			date = new SimpleDateFormat(pattern).parse(dateString);
		} catch (Exception e) {
			Logger.error(e.getLocalizedMessage());
		}

		return date;
	}

	/**
	 * add years to Date
	 */
	public static Date addYears(Date date, int years) {
		// A negative count moves the date back.
		return addToDate(date, Calendar.YEAR, years);
	}

	/**
	 * add days to Date
	 */
	public static Date addDays(Date date, int days) {
		return addToDate(date, Calendar.DAY_OF_MONTH, days);
	}

	/**
	 * add interval of Date
	 */
	private static Date addToDate(Date date, int field, int interval) {
		if (date == null)
			return null;

		Date resultDate = null;
		try {
			// Calendar rolls overflow into the next larger field, so adding one day to 31 January
			// gives 1 February, in the default time zone.
			Calendar calendar = Calendar.getInstance();

			calendar.setTime(date);
			calendar.add(field, interval);
			resultDate = calendar.getTime();

		} catch (Exception e) {
			Logger.error(e.getLocalizedMessage());
		}

		return resultDate;
	}

	/**
	 * format Date with pattern
	 */
	public static String formatDateWithPattern(Date date, String pattern) {
		if (date == null || StringUtils.isEmpty(pattern))
			return null;

		String returnDate = null;
		try {
			// The same formatting as formatDate, with the same null and exception handling.
			returnDate = new SimpleDateFormat(pattern).format(date);
		} catch (Exception e) {
			Logger.error(e.getLocalizedMessage());
		}

		return returnDate;
	}
}
