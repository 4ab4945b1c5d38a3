/*
 * Adds a timed event with an alert reminder to the device calendar through the CalendarContract
 * provider. addCalendarEvent first gets a calendar id from checkAndAddCalendarAccount, which
 * reuses the first calendar row the provider returns or inserts a local calendar of its own. It
 * then inserts the event, and then a reminder row tied to the new event's id. The order is fixed
 * because the reminder needs the event id parsed from the event insert's URI, and the event needs
 * the calendar id. Any failed insert makes the result false, but an event that was already written
 * stays in the calendar.
 */
package com.lorveno.work.app.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * 日历提醒: 通过系统日历 (CalendarContract) 加一个带提醒的日程
 */
public class CalendarReminderUtils {

    /**
     * Used only when checkAndAddCalendarAccount has to create its own local calendar; the account
     * name also fills OWNER_ACCOUNT and the sync-adapter query parameters.
     */
    private static final String ACCOUNT_NAME = "redorchard";
    private static final String CALENDAR_NAME = "红果园提醒";
    /** 日程时长 */
    private static final long EVENT_DURATION = 10 * 60 * 1000L;

    /**
     * 在 startMillis 加一个日程, 开始时提醒; 成功返回 true
     */
    public static boolean addCalendarEvent(Context context, String title, String description, long startMillis) {
        ContentResolver resolver = context.getContentResolver();
        long calendarId = checkAndAddCalendarAccount(resolver);
        // A negative id means no calendar could be found or created, so no event is inserted.
        if (calendarId < 0) {
            return false;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, startMillis);
        // The event lasts EVENT_DURATION, so a start at 1,000,000 ms ends at 1,600,000 ms, ten
        // minutes later.
        event.put(CalendarContract.Events.DTEND, startMillis + EVENT_DURATION);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The provider rejects event inserts that have no time zone, so the device's default zone
        // is stored.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        if (eventUri == null) {
            return false;
        }
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
        // MINUTES 0 fires the alert at DTSTART itself, and METHOD_ALERT asks for an on-device
        // alert.
        reminder.put(CalendarContract.Reminders.MINUTES, 0);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
    }

    /**
     * 已有日历账户就用第一个, 没有就加一个本地账户; 返回日历 id, 失败为 -1
     */
    private static long checkAndAddCalendarAccount(ContentResolver resolver) {
        // Only the _ID column is read, and try-with-resources closes the cursor even on the early
        // return.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            // A null cursor and an empty table both fall through to creating a calendar.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFFFFAE00);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        // Calendars can only be inserted by a sync adapter, so the URI carries
        // CALLER_IS_SYNCADAPTER plus the account name and type that the row belongs to.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri calendarUri = resolver.insert(uri, values);
        // The new row's id is the last path segment of the returned URI; a null URI maps to -1,
        // which addCalendarEvent treats as failure.
        return calendarUri == null ? -1 : ContentUris.parseId(calendarUri);
    }
}
