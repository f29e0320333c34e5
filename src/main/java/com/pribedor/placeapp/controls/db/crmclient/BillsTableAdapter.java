/*
 * Stores the bills received for a client project in the bill table through ContentProviderDB. add
 * writes a whole list in one bulk insert and clear removes every bill of one project.
 */
package com.pribedor.placeapp.controls.db.crmclient;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.pribedor.placeapp.application.IApplication;
import com.pribedor.placeapp.objects.crmclient.Bill;

import java.util.List;

public class BillsTableAdapter {

	private static BillsTableAdapter mInstance;

	public static final String TABLE_NAME = "bill";
	/**
	 * The text id has no conflict clause, so inserting an id that is already stored fails instead
	 * of replacing the row.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " (id text primary key, project_id text, created_date integer default 0, bill_status integer, title text, url text)";

	private Context mContext;

	private BillsTableAdapter(Context context) {
		mContext = context;
	}

	public static BillsTableAdapter getInstance() {
		if (mInstance == null) {
			// The context comes from IApplication, so callers pass none.
			mInstance = new BillsTableAdapter(IApplication.getInstance());
		}
		return mInstance;
	}

	/**
	 * Returns how many bills were stored; a bill whose id already exists fails its insert and is
	 * not counted, so three bills with one already stored give 2. An empty list gives 0.
	 */
	public int add(List<Bill> bills) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] value = new ContentValues[bills.size()];
		for (int i = 0; i < bills.size(); i++) {
			Bill bill = bills.get(i);
			value[i] = new ContentValues();
			value[i].put("id", bill.getId());
			value[i].put("project_id", bill.getProjectId());
			value[i].put("created_date", bill.getDate());
			value[i].put("bill_status", bill.getStatus());
			value[i].put("title", bill.getTitle());
			value[i].put("url", bill.getUrl());
		}
		return mContext.getContentResolver().bulkInsert(uri, value);
	}

	public boolean clear(String projectId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// True only when at least one row was deleted.
		return mContext.getContentResolver().delete(uri, "project_id=?", new String[]{projectId}) > 0;
	}
}
