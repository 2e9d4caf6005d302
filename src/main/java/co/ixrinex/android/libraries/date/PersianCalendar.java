/*
 * A GregorianCalendar subclass that keeps a cached Persian year, month and day in step with its
 * current instant. Each override of set, setTimeInMillis and setTimeZone first calls the
 * superclass and then recomputes those fields through CalendarHelper. The no-argument constructor
 * switches the zone to GMT, which triggers that recomputation. Callers read the cached values, a
 * month name from the constants table, or a padded year/month/day string.
 */
package co.ixrinex.android.libraries.date;

import co.ixrinex.android.libraries.date.model.PersianDate;
import co.ixrinex.android.libraries.util.CalendarHelper;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class PersianCalendar extends GregorianCalendar {
	
	/**
	 * The month is zero-based, like Calendar.MONTH, while the year and day are stored as the
	 * converter returns them.
	 */
	private int persianYear, persianMonth, persianDay;
	private String separator = "/";

	public PersianCalendar() {
		setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	protected void updateFields() {
		PersianDate persian = CalendarHelper.getInstance().toPersianDate(new Date(getTimeInMillis()));
		persianYear = persian.getYear();
		// The converter's month is one-based, so subtracting 1 lets it index MONTH_NAMES from 0.
		// For example, month 1 becomes index 0.
		persianMonth = persian.getMonth() - 1;
		persianDay = persian.getDay();
	}

	public int getPersianYear() {
		return persianYear;
	}

	public int getPersianMonth() {
		return persianMonth;
	}

	/**
	 * @return the name of the current persian month
	 */
	public String getPersianMonthName() {
		return PersianCalendarConstants.MONTH_NAMES[persianMonth];
	}

	public String toPersianDateString() {
		// The month gets its 1 back for display, and only values below 10 are padded. For example,
		// year 1399, stored month 0 and day 5 give "1399/01/05".
		return padTwoDigits(persianYear) + separator + padTwoDigits(getPersianMonth() + 1) + separator
				+ padTwoDigits(persianDay);
	}

	/**
	 * if single-digit then prepending 0
	 * 
	 */
	private String padTwoDigits(int i) {
		return i < 10 ? "0" + i : String.valueOf(i);
	}

	@Override
	public String toString() {
		String originalToString = super.toString();
		// The superclass string ends in "]", so that character is cut off, the Persian date is
		// appended, and the bracket is closed again.
		return originalToString.substring(0, originalToString.length() - 1) + ",PersianDate="
				+ toPersianDateString() + "]";
	}

	@Override
	public boolean equals(Object calendar) {
		return super.equals(calendar);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public void set(int field, int value) {
		super.set(field, value);
		// The fields are recomputed after every change so the cached Persian values never lag
		// behind the calendar's time.
		updateFields();
	}

	@Override
	public void setTimeInMillis(long timeInMillis) {
		super.setTimeInMillis(timeInMillis);
		updateFields();
	}

	@Override
	public void setTimeZone(TimeZone timezone) {
		super.setTimeZone(timezone);
		updateFields();
	}

}
