/*
 * Immutable holder for a Persian year, month and day; the constructor checks nothing, so the
 * caller must pass a valid date.
 */
package co.ixrinex.android.libraries.date.model;

/**
 * A Persian (solar hijri) day, with months counted 1 to 12.
 */
public class PersianDate {

	private final int year, month, day;

	public PersianDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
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
