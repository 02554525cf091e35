package com.beldebex;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CalendarContract;

/**
 * Reads the calendar's event instances (occurrences) through the calendar provider.
 */
public class EventInstance {

	public static final String sEventIdColumn = CalendarContract.Instances.EVENT_ID;
	public static final String sTitleColumn = CalendarContract.Instances.TITLE;
	public static final String sEventLocationColumn = CalendarContract.Instances.EVENT_LOCATION;
	public static final String sTimeStartColumn = CalendarContract.Instances.BEGIN;
	public static final String sTimeEndColumn = CalendarContract.Instances.END;

	/**
	 * Instances that overlap begin..end (milliseconds), with the given columns. Needs the
	 * READ_CALENDAR permission.
	 */
	public static Cursor query(ContentResolver cr, String[] projection, long begin, long end) {
		return CalendarContract.Instances.query(cr, projection, begin, end);
	}
}
