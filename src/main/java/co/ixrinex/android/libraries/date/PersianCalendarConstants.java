/*
 * Holds the twelve Persian month names in calendar order; a PersianDate's month, counted from 1,
 * is named by MONTH_NAMES[getMonth() - 1].
 */
package co.ixrinex.android.libraries.date;

public class PersianCalendarConstants {

	/** Indexed from 0, so Farvardin, the first month, is MONTH_NAMES[0]. */
	public static final String[] MONTH_NAMES = {
			"فروردین", "اردیبهشت", "خرداد",
			"تیر", "مرداد", "شهریور",
			"مهر", "آبان", "آذر",
			"دی", "بهمن", "اسفند"
	};
}
