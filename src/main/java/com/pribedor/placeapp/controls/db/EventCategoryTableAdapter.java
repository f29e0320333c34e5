/*
 * Stores event categories in the event_category table through the content provider, and reads them
 * back sorted by the position given when each was added.
 */
package com.pribedor.placeapp.controls.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pribedor.placeapp.controls.db.crmclient.ContentProviderDB;
import com.pribedor.placeapp.objects.EventCategory;

import java.util.ArrayList;
import java.util.List;

public class EventCategoryTableAdapter {

	public static final String TABLE_NAME = "event_category";
	public static final String COL_ID = "id";
	public static final String COL_TITLE = "title";
	public static final String COL_POSITION = "position";

	/**
	 * There is no primary key, so adding the same category id twice gives two rows.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID + " integer, "
			+ COL_TITLE + " text, " + COL_POSITION + " integer)";

	private static final Uri URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

	private final Context mContext;

	public EventCategoryTableAdapter(Context context) {
		mContext = context;
	}

	public void addEventCategory(EventCategory category, int position) {
		ContentValues value = new ContentValues();
		value.put(COL_ID, category.getId());
		value.put(COL_TITLE, category.getTitle());
		value.put(COL_POSITION, position);
		mContext.getContentResolver().insert(URI, value);
	}

	public List<EventCategory> getEventCategories() {
		List<EventCategory> categories = new ArrayList<>();
		// Sorted by position ascending; the order of rows with equal positions is left to the
		// provider.
		Cursor c = mContext.getContentResolver().query(URI, null, null, null, COL_POSITION);
		// Only the id and title are read back; the position is used only for sorting.
		while (c.moveToNext()) {
			EventCategory category = new EventCategory();
			category.setId(c.getLong(c.getColumnIndex(COL_ID)));
			category.setTitle(c.getString(c.getColumnIndex(COL_TITLE)));
			categories.add(category);
		}
		c.close();
		return categories;
	}
}
