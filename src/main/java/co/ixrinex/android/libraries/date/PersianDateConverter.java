/*
 * Static conversions that route every Persian date through a Julian day number. toPersian turns a
 * GregorianDate into a day number, and julianDayToPersian turns that number into a Persian year,
 * month and day. persianToJulianDay is the inverse, and julianDayToPersian calls it three times to
 * find the cycle start, the year start and the month start. The class keeps no state.
 */
package co.ixrinex.android.libraries.date;

import co.ixrinex.android.libraries.date.model.GregorianDate;
import co.ixrinex.android.libraries.date.model.PersianDate;

public final class PersianDateConverter {

	/**
	 * calculate julian day number from gregorian date;
	 * dates up to 1582-10-14 use the julian calendar formula
	 *
	 * @param date
	 * @return julian day number
	 */
	public static final long toJulianDay(GregorianDate date) {

		long year = date.getYear();
		long month = date.getMonth();
		long day = date.getDay();

		// The condition holds for every date up to and including 1582-10-14. For example,
		// 1582-10-15 fails the third clause and takes the second formula.
		if (year <= 1582 && (year != 1582 || month <= 10) && (year != 1582 || month != 10 || day <= 14)) {

			return gregorianToJulianDay(year, month, day);
		} else {

			// Integer division truncates toward zero, so (month - 14) / 12 is -1 for January and
			// February and 0 for every other month. The first two months are therefore counted at
			// the end of the previous year.
			return ((1461 * (year + 4800 + ((month - 14) / 12))) / 4) + ((367 * (month - 2 - (((month - 14) / 12) * 12)))
					/ 12) - ((3 * ((year + 4900 + ((month - 14) / 12)) / 100)) / 4) + day - 32075;
		}
	}

	/**
	 * convert gregorian to persian
	 *
	 * @param gregorian
	 */
	public static final PersianDate toPersian(GregorianDate gregorian) {
		return julianDayToPersian(toJulianDay(gregorian));
	}

	private static final long floorToLong(double x) {
		return (long) Math.floor(x);
	}

	/**
	 * calculate persian date from julian day number
	 *
	 * @param julianDay
	 * @return PersianDate
	 */
	public static final PersianDate julianDayToPersian(long julianDay) {


		long pDay = 1;
		int pYear = 0;
		int pMonth = 1;
		long pEpbase, pEp;
		long jdn = julianDay;

		// This is the number of days since the first day of Persian year 475.
		pEpbase = jdn - persianToJulianDay(475, 1, 1);
		// A 2820-year cycle spans 1029983 days, which splits the offset into whole cycles and a
		// day within the current cycle.
		long cycle = pEpbase / 1029983;
		long cyear = pEpbase % 1029983;
		long ycycle;
		// The last day of a cycle is handled on its own and assigned to year 2820, the cycle's
		// final year.
		if (cyear == 1029982) {
			ycycle = 2820;
		} else {
			long aux1 = cyear / 366;
			long aux2 = cyear % 366;
			ycycle = floorToLong(((2134 * aux1) + (2816 * aux2) + 2815) / 1028522d) + aux1 + 1;
		}
		// Cycles count from year 475, hence the 474. Results at or below zero are moved down one
		// so the numbering has no year zero.
		pYear = (int)(ycycle + (2820 * cycle) + 474);
		if (pYear <= 0) {
			pYear--;
		}

		pEp = jdn - persianToJulianDay(pYear, 1, 1) + 1;
		// The first six months have 31 days each (6 × 31 = 186), and the months after them have
		// 30. For example, day 187 gives ceil((187 - 6) / 30) = 7, which is the first day of month
		// 7.
		if (pEp <= 186) {
			pMonth = (int)Math.ceil((pEp / 31d));
		} else {
			pMonth = (int)Math.ceil(((pEp - 6) / 30d));
		}

		// The day within the month is the distance from that month's first day, plus one.
		pDay = (jdn - persianToJulianDay(pYear, pMonth, 1)) + 1;


		return new PersianDate(pYear, pMonth, (int)pDay);

	}

	public static final long gregorianToJulianDay(long year, long month, long day) {
		long gyear = year;
		long gmonth = month;
		long gday = day;

		long part1 = (367L * gyear);
		long part2 = ((7L * (gyear + 5001 + ((gmonth - 9) / 7))) / 4);
		long part3 = ((275 * gmonth) / 9);
		long part4 = part1 - part2 + part3 + 1729777;

		return (gday + part4);
	}

	public static final long persianToJulianDay(int year, int month, int day) {

		int pYear = year; // persian date
		int pMonth = month;
		int pDay = day;

		long qYear;
		// Years are shifted to count from 474. Negative years shift by one less because there is
		// no year zero.
		if (pYear >= 0) {
			qYear = pYear - 474;
		} else {
			qYear = pYear - 473;
		}
		long p1 = 474 + (qYear % 2820);
		long p2 = 0;

		// Months 1 to 7 follow only 31-day months. Later months add 30 days each on top of the
		// extra 6. For example, month 8 gives 7 × 30 + 6 = 216 = 186 + 30.
		if (pMonth <= 7) {
			p2 = (pMonth - 1) * 31;
		} else {
			p2 = ((pMonth - 1) * 30) + 6;
		}
		// This term counts the leap days that have passed within the current 2820-year cycle. p4
		// adds the plain 365-day years and p5 adds the whole cycles.
		long p3 = ((682 * p1) - 110) / 2816;
		long p4 = (p1 - 1) * 365;
		long p5 = (qYear / 2820) * 1029983;
		return pDay + p2 + p3 + p4 + p5 + 1948320;
	}

}
