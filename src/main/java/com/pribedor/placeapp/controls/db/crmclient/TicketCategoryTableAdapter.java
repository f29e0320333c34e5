/*
 * Holds the ticket categories, id and name, in ticket_category through ContentProviderDB; add bulk
 * inserts a list and clear empties the whole table.
 */
package com.pribedor.placeapp.controls.db.crmclient;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.pribedor.placeapp.application.IApplication;
import com.pribedor.placeapp.objects.crmclient.TicketCategory;

import java.util.List;

public class TicketCategoryTableAdapter {

	private static TicketCategoryTableAdapter mInstance;

	public static final String TABLE_NAME = "ticket_category";
	/**
	 * No conflict clause on id: a category whose id is already stored fails its insert and keeps
	 * the stored name.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id text primary key, name text)";

	private Context mContext;

	private TicketCategoryTableAdapter(Context context) {
		mContext = context;
	}

	public static TicketCategoryTableAdapter getInstance() {
		if (mInstance == null) {
			mInstance = new TicketCategoryTableAdapter(IApplication.getInstance());
		}
		return mInstance;
	}

	/**
	 * Returns the number of categories stored, leaving out any whose id already existed; an empty
	 * list returns 0.
	 */
	public int add(List<TicketCategory> categories) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] value = new ContentValues[categories.size()];
		for (int i = 0; i < categories.size(); i++) {
			value[i] = new ContentValues();
			value[i].put("id", categories.get(i).getId());
			value[i].put("name", categories.get(i).getName());
		}
		return mContext.getContentResolver().bulkInsert(uri, value);
	}

	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// A null selection deletes every category; true only if there was at least one.
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}
}
