/*
 * Copies year, month and day out of a Calendar once, in that calendar's own time zone, so later
 * changes to the Calendar do not affect the value.
 */
package co.ixrinex.android.libraries.date.model;

import java.util.Calendar;

/**
 * A Gregorian day as the converter reads it, with months counted 1 to 12.
 */
public class GregorianDate {

	private final int year, month, day;

	public GregorianDate(Calendar calendar) {
		// Example: a Calendar set to 5 March reports MONTH 2, which is stored here as 3.
		year = calendar.get(Calendar.YEAR);
		// Calendar counts months from 0.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}
}
