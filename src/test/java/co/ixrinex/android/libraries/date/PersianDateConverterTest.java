/*
 * Checks the Persian date conversion against known dates and the round trip through Julian day
 * numbers. Also checks that PersianCalendar's Persian fields and strings follow changes to its
 * time.
 */
package co.ixrinex.android.libraries.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import co.ixrinex.android.libraries.date.model.GregorianDate;
import co.ixrinex.android.libraries.date.model.PersianDate;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class PersianDateConverterTest {

    /**
     * Takes a 1-based month and shifts it to the 0-based month GregorianCalendar expects.
     */
    private static GregorianDate day(int year, int month, int day) {
        return new GregorianDate(new GregorianCalendar(year, month - 1, day));
    }

    private static void assertPersian(GregorianDate g, int year, int month, int day) {
        PersianDate p = PersianDateConverter.toPersian(g);
        // Joining the fields into one string makes a failure show the whole date at once.
        assertEquals(year + "/" + month + "/" + day, p.getYear() + "/" + p.getMonth() + "/" + p.getDay());
        // Both directions must land on the same Julian day number, which ties the conversion to
        // its inverse.
        assertEquals(PersianDateConverter.toJulianDay(g), PersianDateConverter.persianToJulianDay(year, month, day));
    }

    @Test
    public void convertsGregorianToPersianAndBack() {
        // The first day of the Persian year 1403 and, one Gregorian day earlier, the last day of
        // 1402.
        assertPersian(day(2024, 3, 20), 1403, 1, 1);
        assertPersian(day(2024, 3, 19), 1402, 12, 29);
        assertPersian(day(1979, 2, 11), 1357, 11, 22);
        // Julian days run on without a gap across the 1582 switch of calendars.
        assertEquals(2299160, PersianDateConverter.toJulianDay(day(1582, 10, 4)));
        assertEquals(2299161, PersianDateConverter.toJulianDay(day(1582, 10, 15)));
    }

    @Test
    public void persianCalendarFollowsItsTime() {
        PersianCalendar calendar = new PersianCalendar();
        calendar.setTimeInMillis(1502020800000L); // 2017-08-06 12:00 GMT
        assertEquals(1396, calendar.getPersianYear());
        // getPersianMonth is 0-based: 4 here is the fifth month, printed as 05 in the date string.
        assertEquals(4, calendar.getPersianMonth());
        assertEquals("مرداد", calendar.getPersianMonthName());
        assertEquals("1396/05/15", calendar.toPersianDateString());
        assertTrue(calendar.toString().endsWith(",PersianDate=1396/05/15]"));

        // Setting a Gregorian field moves the Persian date too: 2017-08-24 becomes 1396/06/02, and
        // then 2017-12-24 becomes 1396/10/03.
        calendar.set(Calendar.DAY_OF_MONTH, 24);
        assertEquals("1396/06/02", calendar.toPersianDateString());
        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        assertEquals("1396/10/03", calendar.toPersianDateString());
        assertEquals("دی", calendar.getPersianMonthName());
    }
}
