/*
 * A Gson deserializer that tries a list of date patterns in the order given and returns the first
 * that parses.
 */
package co.ixrinex.android.libraries.network.request;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MultiFormatDateDeserializer implements JsonDeserializer {

  private String[] formats;

  /**
   * With no patterns, the loop never runs and every value deserializes to null.
   */
  public MultiFormatDateDeserializer(String... formats) {
    this.formats = formats;
  }

  @Override
  public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
    return readDate(json, type, context);
  }

  // tries each format in order, returns null if none matches
  public Date readDate(JsonElement json, Type type, JsonDeserializationContext context) {
    for (String format : formats) {
      try {
        // A new format is built for each attempt, so no parser state is shared between threads. A
        // pattern that matches only the start of the text still wins, so more specific patterns
        // must come first. getAsString throws on a JsonNull, an array or an object, and that error
        // is not caught here.
        return (new SimpleDateFormat(format, Locale.US)).parse(json.getAsString());
      } catch (ParseException e) {}
    }
    return null;
  }
}
