/*
 * Converts a java.util.Date to a PersianDate. The date is first placed in a Calendar and then
 * wrapped in a GregorianDate for PersianDateConverter.
 */
package co.ixrinex.android.libraries.util;

import java.util.Calendar;
import java.util.Date;

import co.ixrinex.android.libraries.date.PersianDateConverter;
import co.ixrinex.android.libraries.date.model.GregorianDate;
import co.ixrinex.android.libraries.date.model.PersianDate;

public class CalendarHelper {

    private static CalendarHelper instance;

    public static CalendarHelper getInstance() {
        if (instance == null) {
            instance = new CalendarHelper();
        }
        return instance;
    }

    public Calendar toCalendar(Date date){
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone, so the same instant can map to
        // different Persian days on different devices.
        calendar.setTime(date);
        return calendar;
    }

    protected PersianDate wrapCalendar(Calendar calendar) {
        return PersianDateConverter.toPersian(new GregorianDate(calendar));
    }

    public PersianDate toPersianDate(Date date) {
        return wrapCalendar(toCalendar(date));
    }
}
