/*
 * Writes one event into the system calendar through the CalendarContract provider. It checks
 * calendar permissions, takes the first existing calendar or creates a local one, inserts the
 * event with an optional recurrence rule, and adds an alert reminder unless reminderMinutes is -2.
 * Any provider insert that returns no URI ends the method with -1, and rows already written stay
 * in place. The static builder is shared by every call and is cleared before each use.
 */
package app.calendar;

import kotlin.io.CloseableKt;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;

import androidx.annotation.RequiresApi;

import java.io.Closeable;
import java.util.TimeZone;

public final class CalendarEvents {

  public static final CalendarEvents instance = new CalendarEvents();
  public static final StringBuilder builder = new StringBuilder();

  /**
   * Returns 0 on success. It returns -2 when READ_CALENDAR or WRITE_CALENDAR is not granted on
   * Android M and later, and -1 when an insert returns no URI. A null context throws
   * IllegalArgumentException.
   */
  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  public int insertCalendarEvent(Context context, CalendarEvent calendarEvent) {
    DateUtils2.requireContext(context);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && (context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR)
        != PackageManager.PERMISSION_GRANTED
        || context.checkSelfPermission(Manifest.permission.READ_CALENDAR)
        != PackageManager.PERMISSION_GRANTED)) {
      return -2;
    }

    // 获取可用日历ID
    long calendarId = -1;
    ContentResolver cr = context.getContentResolver();
    Cursor query =
        cr.query(CalendarContract.Calendars.CONTENT_URI, null, null, null, null);
    // The cursor is closed in finally by closeFinally; if the read threw, any failure while
    // closing is attached to that exception instead of replacing it.
    Closeable c = query;
    Throwable cause = null;
    try {
      // Only the first row's _ID is used. A null cursor or an empty result leaves calendarId at
      // -1, which leads to creating a calendar below.
      if (query != null && query.getCount() > 0) {
        query.moveToFirst();
        calendarId = query.getInt(query.getColumnIndex(CalendarContract.Calendars._ID));
      }
    } catch (Throwable e) {
      cause = e;
      throw e;
    } finally {
      CloseableKt.closeFinally(c, cause);
    }

    // 没有可用日历则添加一个日历
    if (calendarId < 0) {
      Uri uri = CalendarContract.Calendars.CONTENT_URI;

      ContentValues cv = new ContentValues();
      cv.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
      cv.put(CalendarContract.Calendars.NAME, "WalkPayC");
      cv.put(CalendarContract.Calendars.ACCOUNT_NAME, "WalkPay");
      cv.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "步行赚的账户");
      cv.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.parseColor("#515bd4"));
      cv.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
      cv.put(CalendarContract.Calendars.VISIBLE, 1);
      cv.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
      cv.put(CalendarContract.Calendars.CAN_MODIFY_TIME_ZONE, 1);
      cv.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
      cv.put(CalendarContract.Calendars.OWNER_ACCOUNT, "WalkPay");
      cv.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 1);
      cv.put(CalendarContract.Calendars.MAX_REMINDERS, 8);
      cv.put(CalendarContract.Calendars.ALLOWED_REMINDERS, "0,1,2,3,4");
      cv.put(CalendarContract.Calendars.ALLOWED_AVAILABILITY, "0,1,2");
      cv.put(CalendarContract.Calendars.ALLOWED_ATTENDEE_TYPES, "0,1,2");

      // The calendar insert is made as a sync adapter, which CalendarContract requires, with an
      // account name and type that match the values set above.
      uri = uri.buildUpon()
          .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
          .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "WalkPay")
          .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE,
              CalendarContract.ACCOUNT_TYPE_LOCAL)
          .build();

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
          && context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR)
          != PackageManager.PERMISSION_GRANTED) {
        // If write permission is missing here, calendarId becomes -2, but the check before the
        // event insert then returns -2, so no event is written with that ID.
        calendarId = -2;
      } else {
        uri = context.getContentResolver().insert(uri, cv);

        // When the insert returns a URI, its trailing number becomes the calendar ID used for the
        // event.
        calendarId = null != uri ? ContentUris.parseId(uri) : -1;
        if (uri == null) {
          return -1;
        }
      }
    }
    // 添加事件到日历
    Uri eventUri = CalendarContract.Events.CONTENT_URI;
    Uri reminderUri = CalendarContract.Reminders.CONTENT_URI;

    ContentValues values = new ContentValues();
    values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
    values.put(CalendarContract.Events.DTSTART, calendarEvent.startTime); //事件开始时间
    values.put(CalendarContract.Events.DTEND, calendarEvent.endTime); //事件结束时间
    values.put(CalendarContract.Events.TITLE, calendarEvent.title); //标题
    values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());//事件的时区
    values.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_DEFAULT);
    values.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_TENTATIVE);
    values.put(CalendarContract.Events.HAS_ALARM, 1); //设置有闹钟提醒
    values.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

    String rrule = calendarEvent.rrule;
    if (null != rrule) {
      builder.delete(0, builder.length());
      // Only the exact daily rule ending in UNTIL= is completed, by appending the event's end date
      // from formatUntilDate, which gives FREQ=DAILY;INTERVAL=1;UNTIL=yyyyMMddT235959Z; any other
      // rule is stored unchanged.
      switch (rrule) {
      case "FREQ=DAILY;INTERVAL=1;UNTIL=":
        rrule = builder
            .append(rrule)
            .append(DateUtils2.formatUntilDate(calendarEvent.endTime))
            .toString();
        break;
      }
      values.put(CalendarContract.Events.RRULE, rrule);
    }

    // Permission is checked again directly before the event insert, so the method returns -2
    // instead of attempting the write without WRITE_CALENDAR.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(
        Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
      return -2;
    }

    Uri uri = context.getContentResolver().insert(eventUri, values);
    if (uri == null) {
      return -1;
    }

    // 事件提醒的设定
    if (-2 != calendarEvent.reminderMinutes) {
      long eventId = ContentUris.parseId(uri);
      ContentValues value = new ContentValues();
      value.put(CalendarContract.Reminders.EVENT_ID, eventId);
      // 提前n分钟有提醒
      value.put(CalendarContract.Reminders.MINUTES, calendarEvent.reminderMinutes);
      value.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
      // A null URI here returns -1 even though the event itself has already been saved.
      uri = cr.insert(reminderUri, value);
      if (uri == null) {
        return -1;
      }
    }

    // 0 means the event, and the reminder if one was asked for, were both inserted.
    return 0;
  }
}
