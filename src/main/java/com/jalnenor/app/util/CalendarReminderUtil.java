/*
 * Writes an event with an alert reminder into the system calendar provider, and deletes events by
 * exact title. addCalendarEvent works in three steps: it looks up a calendar id with
 * firstCalendarId, inserts the event, then inserts a reminder tied to the id taken from the
 * returned URI. Any step can end the chain with false. These provider calls need the calendar read
 * and write permissions.
 */
package com.jalnenor.app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Reminders in the system calendar, added and deleted by title.
 */
public class CalendarReminderUtil {

    /**
     * Event length is 10 × 60 × 1000 = 600 000 ms, which is added to startMillis to get DTEND.
     */
    private static final long DURATION = 10 * 60 * 1000L;

    /** Adds an event with an alarm at startMillis to the first calendar; false when there is none. */
    public static boolean addCalendarEvent(Context context, String title, String description, long startMillis) {
        ContentResolver resolver = context.getContentResolver();
        long calendarId = firstCalendarId(resolver);
        if (calendarId < 0) {
            return false;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, startMillis);
        event.put(CalendarContract.Events.DTEND, startMillis + DURATION);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The provider requires EVENT_TIMEZONE when an event is inserted; the device's default
        // zone is used here.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        if (uri == null) {
            return false;
        }
        ContentValues reminder = new ContentValues();
        // The new event's URI ends in its row id; for example ".../events/42" gives 42.
        reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
        // MINUTES 0 makes the alert fire at the event's start time.
        reminder.put(CalendarContract.Reminders.MINUTES, 0);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
    }

    /** Deletes every event with this title. */
    public static void deleteCalendarEvent(Context context, String title) {
        // The title is matched exactly, through a bound argument, across all calendars. Events
        // with the same title from any other source are deleted too.
        context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.TITLE + " = ?", new String[]{title});
    }

    private static long firstCalendarId(ContentResolver resolver) {
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor == null) {
            return -1;
        }
        try {
            // The first row in provider order is used, whatever account it belongs to. An empty
            // result gives -1, the not-found value that addCalendarEvent checks.
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }
}
