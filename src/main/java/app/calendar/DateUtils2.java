package app.calendar;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils2 {
  public static final DateUtils2 instance = new DateUtils2();

  /**
   * Formats as yyyyMMdd in the default time zone with ASCII digits, then appends "T235959Z". An end time
   * on the 5th gives "…05T235959Z".
   */
  public static final String formatUntilDate(long date) {
    Date date2 = new Date(date);
    String str = "yyyyMMdd";
    SimpleDateFormat sdf = new SimpleDateFormat(str, Locale.US);
    String res = sdf.format(date2);
    res += "T235959Z";
    return res;
  }

  public static final void requireContext(Context context) {
    if (context == null) {
      throw (new IllegalArgumentException(
          "context can not be null".toString()));
    }
  }
}
