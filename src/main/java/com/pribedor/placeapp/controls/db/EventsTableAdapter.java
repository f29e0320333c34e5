/*
 * Stores events per category in the events table through the content provider, with their start
 * and end dates and a list position. clearEvents removes one category's rows so its list can be
 * added again. getEvents reads back one category, or every category for id 0.
 */
package com.pribedor.placeapp.controls.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pribedor.placeapp.controls.db.crmclient.ContentProviderDB;
import com.pribedor.placeapp.objects.Event;

import java.util.ArrayList;
import java.util.List;

public class EventsTableAdapter {

	public static final String TABLE_NAME = "events";
	public static final String COL_CATEGORY_ID = "category_id";
	public static final String COL_TITLE = "title";
	public static final String COL_START_DATE = "start_date";
	public static final String COL_END_DATE = "end_date";
	public static final String COL_POSITION = "position";

	/**
	 * There is no primary key, so calling addEvent again without clearEvents duplicates rows.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_CATEGORY_ID
			+ " integer, " + COL_TITLE + " text, " + COL_START_DATE + " integer, " + COL_END_DATE + " integer, "
			+ COL_POSITION + " integer)";

	private static final Uri URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

	private final Context mContext;

	public EventsTableAdapter(Context context) {
		mContext = context;
	}

	public void addEvent(Event event, long categoryId, int position) {
		ContentValues value = new ContentValues();
		value.put(COL_CATEGORY_ID, categoryId);
		value.put(COL_TITLE, event.getTitle());
		value.put(COL_START_DATE, event.getStartDate());
		value.put(COL_END_DATE, event.getEndDate());
		value.put(COL_POSITION, position);
		mContext.getContentResolver().insert(URI, value);
	}

	public void clearEvents(long categoryId) {
		// Deletes only the rows of this category; other categories are left as they are.
		mContext.getContentResolver().delete(URI, COL_CATEGORY_ID + "=?", new String[]{String.valueOf(categoryId)});
	}

	public List<Event> getAllEvents() {
		// Relies on the id 0 rule in getEvents, so a real category with id 0 could not be read on
		// its own.
		return getEvents(0);
	}

	/** The category's events by start date; category 0: all. */
	public List<Event> getEvents(long categoryId) {
		List<Event> events = new ArrayList<>();
		// Sorted by start date, then position. Two events both starting at 100, with positions 2
		// and 1, come back as position 1 first.
		Cursor c = mContext.getContentResolver().query(URI, null, categoryId == 0 ? null : COL_CATEGORY_ID + "=?",
				categoryId == 0 ? null : new String[]{String.valueOf(categoryId)}, COL_START_DATE + ", " + COL_POSITION);
		while (c.moveToNext()) {
			// Only the title and the two dates are read back; the category id and position stay in
			// the table.
			events.add(new Event(c.getString(c.getColumnIndex(COL_TITLE)), c.getLong(c.getColumnIndex(COL_START_DATE)),
					c.getLong(c.getColumnIndex(COL_END_DATE))));
		}
		c.close();
		return events;
	}
}
