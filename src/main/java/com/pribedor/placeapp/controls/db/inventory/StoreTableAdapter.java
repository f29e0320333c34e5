/*
 * Lists the store locations kept in the store table through ContentProviderDB, one Store per row.
 */
package com.pribedor.placeapp.controls.db.inventory;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pribedor.placeapp.controls.db.crmclient.ContentProviderDB;
import com.pribedor.placeapp.objects.inventory.Store;

import java.util.ArrayList;

public class StoreTableAdapter {

	public static final String TABLE_NAME = "store";
	public static String COL_LOCATION = "location";

	/**
	 * location is the primary key, so each location appears at most once.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_LOCATION + " text primary key)";

	private static final Uri URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	private Context mContext;

	private StoreTableAdapter(Context context) {
		mContext = context;
	}

	public static StoreTableAdapter getInstance(Context context) {
		// Returns a new adapter each time, built on the application context.
		return new StoreTableAdapter(context.getApplicationContext());
	}

	public ArrayList<Store> getAll() {
		ArrayList<Store> stores = new ArrayList<>();
		// No sort order is given, so stores come in whatever order SQLite returns them.
		Cursor c = mContext.getContentResolver().query(URI, null, null, null, null);
		while (c.moveToNext()) {
			stores.add(new Store(c.getString(c.getColumnIndex(COL_LOCATION))));
		}
		c.close();
		return stores;
	}
}
