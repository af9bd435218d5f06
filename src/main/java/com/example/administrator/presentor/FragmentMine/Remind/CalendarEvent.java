/*
 * Stores reminders as events in one local calendar owned by the app's account name, through the
 * Android calendar content provider. queryEvents and addEvent first resolve that calendar's id
 * with getCalendarId, which creates the calendar on first use; a negative id makes the query
 * return an empty list and the add do nothing. Events are written as one-hour blocks with a single
 * alert one day ahead. They are read back as EventModel objects sorted by start time, and updated
 * or deleted by their event row id.
 */
package com.example.administrator.presentor.FragmentMine.Remind;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.support.v4.content.ContextCompat;

import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.EventModel;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Reminders kept as events of the app's own local calendar.
 */
public class CalendarEvent {
    /**
     * Used as the account name, calendar name and owner, and matched in getCalendarId to find the
     * calendar again.
     */
    private static final String ACCOUNT_NAME = "presentor";
    /**
     * One hour in milliseconds, 60 * 60 * 1000 = 3,600,000; added to the start to form each
     * event's end.
     */
    private static final long HOUR = 60 * 60 * 1000;

    /*找到本应用的日历，没有时创建*/
    private static long getCalendarId(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Calendars.CONTENT_URI, new String[]{Calendars._ID},
                Calendars.ACCOUNT_NAME + "=? AND " + Calendars.ACCOUNT_TYPE + "=?",
                new String[]{ACCOUNT_NAME, CalendarContract.ACCOUNT_TYPE_LOCAL}, null);
        // A null cursor and an empty result both fall through to creating the calendar.
        if (cursor != null) {
            try {
                // If several calendars share this account name and type, only the first match is
                // used.
                if (cursor.moveToFirst())
                    return cursor.getLong(0);
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(Calendars.NAME, ACCOUNT_NAME);
        values.put(Calendars.CALENDAR_DISPLAY_NAME, "送礼提醒");
        values.put(Calendars.CALENDAR_COLOR, ContextCompat.getColor(context, R.color.colorPrimary));
        values.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        values.put(Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(Calendars.VISIBLE, 1);
        values.put(Calendars.SYNC_EVENTS, 1);
        values.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // Only a sync adapter may create a calendar.
        Uri uri = Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build();
        Uri result = resolver.insert(uri, values);
        // -1 signals failure; queryEvents and addEvent check for a negative id and stop there.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    public static ArrayList<EventModel> queryEvents(Context context) {
        ArrayList<EventModel> events = new ArrayList<>();
        long calendarId = getCalendarId(context);
        if (calendarId < 0)
            return events;
        // Sorting by DTSTART ascending puts the earliest reminder first in the returned list.
        Cursor cursor = context.getContentResolver().query(Events.CONTENT_URI,
                new String[]{Events._ID, Events.DTSTART, Events.TITLE},
                Events.CALENDAR_ID + "=?", new String[]{String.valueOf(calendarId)}, Events.DTSTART + " ASC");
        if (cursor == null)
            return events;
        try {
            while (cursor.moveToNext()) {
                EventModel event = new EventModel();
                // Column indexes follow the projection order: 0 is the event id, 1 the start time
                // in milliseconds and 2 the title.
                event.setId(cursor.getLong(0));
                event.setTime(cursor.getLong(1));
                event.setContent(cursor.getString(2));
                events.add(event);
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    public static void deleteEvent(long id, Context context) {
        // Deletes by event row id alone, without looking up the app's calendar first.
        context.getContentResolver().delete(ContentUris.withAppendedId(Events.CONTENT_URI, id), null, null);
    }

    /*添加一小时的事件，提前一天提醒*/
    public static void addEvent(Context context, String content, long time) {
        long calendarId = getCalendarId(context);
        if (calendarId < 0)
            return;
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = eventValues(content, time);
        values.put(Events.CALENDAR_ID, calendarId);
        values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // HAS_ALARM marks the event as having reminders; the reminder row itself is inserted below
        // once the event id is known.
        values.put(Events.HAS_ALARM, 1);
        Uri uri = resolver.insert(Events.CONTENT_URI, values);
        if (uri == null)
            return;
        // The new event id is the last path segment of the returned URI; the reminder must
        // reference it, so it can only be inserted after the event.
        long id = ContentUris.parseId(uri);
        ContentValues reminder = new ContentValues();
        reminder.put(Reminders.EVENT_ID, id);
        // Reminder minutes count back from the event start: 24 * 60 = 1440 minutes, so an event at
        // 09:00 alerts at 09:00 the previous day.
        reminder.put(Reminders.MINUTES, 24 * 60);
        reminder.put(Reminders.METHOD, Reminders.METHOD_ALERT);
        resolver.insert(Reminders.CONTENT_URI, reminder);
    }

    public static void updateEvent(Context context, long id, String content, long time) {
        // Only title, start and end are rewritten; the calendar, time zone and the existing
        // reminder row stay as they were, and the reminder keeps its offset from the new start.
        context.getContentResolver().update(ContentUris.withAppendedId(Events.CONTENT_URI, id),
                eventValues(content, time), null, null);
    }

    private static ContentValues eventValues(String content, long time) {
        ContentValues values = new ContentValues();
        values.put(Events.TITLE, content);
        values.put(Events.DTSTART, time);
        // End is start plus HOUR, so a 09:00 start ends at 10:00.
        values.put(Events.DTEND, time + HOUR);
        return values;
    }
}
