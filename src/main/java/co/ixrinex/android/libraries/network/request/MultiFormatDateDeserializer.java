package co.ixrinex.android.libraries.network.request;

import com.google.a.j;
import com.google.a.k;
import com.google.a.l;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MultiFormatDateDeserializer implements k {

  private String[] formats;

  /**
   * Formats are kept as passed and tried in argument order.
   */
  public MultiFormatDateDeserializer(String... formats) {
    this.formats = formats;
  }

  @Override
  public Object b(l json, Type type, j context) {
    return readDate(json, type, context);
  }

  // tries each format in order, returns null if none matches
  public Date readDate(l json, Type type, j context) {
    // SimpleDateFormat.parse accepts a string whose leading part matches, so list longer formats
    // before shorter ones.
    for (String format : formats) {
      try {
        return (new SimpleDateFormat(format, Locale.US)).parse(json.b());
      } catch (ParseException e) {}
    }
    return null;
  }
}
