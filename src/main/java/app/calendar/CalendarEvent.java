package app.calendar;

/**
 * An event for CalendarEvents.insertCalendarEvent: its start and end (epoch milliseconds), title,
 * recurrence rule (null for none) and how many minutes before the start it reminds (-2 for no
 * reminder).
 */
public final class CalendarEvent {
    public final long startTime;
    public final long endTime;
    public final String title;
    public final String rrule;
    public final int reminderMinutes;

    public CalendarEvent(long startTime, long endTime, String title, String rrule, int reminderMinutes) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.rrule = rrule;
        this.reminderMinutes = reminderMinutes;
    }
}
