/*
 * A Gson deserializer that parses a JSON string primitive into a Date using one pattern fixed at
 * construction. Blank text, or text the pattern cannot parse, yields null rather than a parse
 * error.
 */
package co.ixrinex.android.libraries.network.request;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormattedDateDeserializer implements JsonDeserializer {

    private SimpleDateFormat format;

    public FormattedDateDeserializer(String pattern) {
        // Locale.US makes month and day names in the pattern parse the same on every device
        // locale.
        format = new SimpleDateFormat(pattern, Locale.US);
    }

    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        return readDate(json, type, context);
    }

    public Date readDate(JsonElement json, Type type, JsonDeserializationContext context) {
        try {
            // getAsJsonPrimitive throws when the element is an object or an array, before any
            // parsing is attempted.
            return parseDate(json.getAsJsonPrimitive().getAsString());
        } catch (ParseException ex) {
            throw new JsonParseException(ex.getMessage(), ex);
        }
    }

    // returns null for empty or unparseable values; synchronized because the shared Gson may parse
    // on several network threads at once and the format is not thread-safe
    private synchronized Date parseDate(String dateValue) throws ParseException {
        Date d = null;
        // Strings that hold only whitespace skip parsing and return null.
        if (dateValue != null && dateValue.trim().length() > 0) {
            try {
                // parse reads from the start of the text and ignores anything left after a match,
                // so extra characters at the end do not cause a failure.
                d = format.parse(dateValue);
            } catch (ParseException e) {
            }
        }
        return d;
    }
}
