package co.ixrinex.android.libraries.network.request;

import com.google.a.j;
import com.google.a.k;
import com.google.a.l;
import com.google.a.p;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormattedDateDeserializer implements k {

    private SimpleDateFormat format;

    public FormattedDateDeserializer(String pattern) {
        // Locale.US makes month names, day names and digits parse the same whatever the device
        // locale.
        format = new SimpleDateFormat(pattern, Locale.US);
    }

    @Override
    public Object b(l json, Type type, j context) {
        return readDate(json, type, context);
    }

    public Date readDate(l json, Type type, j context) {
        try {
            return parseDate(json.m().b());
        } catch (ParseException ex) {
            throw new p(ex.getMessage(), ex);
        }
    }

    // returns null for empty or unparseable values
    private Date parseDate(String dateValue) throws ParseException {
        Date d = null;
        // trim() makes whitespace-only strings count as empty.
        if (dateValue != null && dateValue.trim().length() > 0) {
            try {
                d = format.parse(dateValue);
            } catch (ParseException e) {
            }
        }
        return d;
    }
}
