/*
 * Serves every table of the app's single SQLite file, placeapp.db, through one content uri, taking
 * the table name from the last path segment of each request. The tables are created from each
 * adapter's CREATE_TABLE when the file is first made. Each adapter builds its uri by appending its
 * TABLE_NAME to CONTENT_URI and calls the ContentResolver, which routes to these methods.
 */
package com.pribedor.placeapp.controls.db.crmclient;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.pribedor.placeapp.controls.db.EventCategoryTableAdapter;
import com.pribedor.placeapp.controls.db.EventsTableAdapter;
import com.pribedor.placeapp.controls.db.crm.CompanyTableAdapter;
import com.pribedor.placeapp.controls.db.crm.ContactTableAdapter;
import com.pribedor.placeapp.controls.db.crm.ProjectContactTableAdapter;
import com.pribedor.placeapp.controls.db.crm.TaskTableAdapter;
import com.pribedor.placeapp.controls.db.inventory.InventoryTableAdapter;
import com.pribedor.placeapp.controls.db.inventory.StoreTableAdapter;

/**
 * One provider over the app's one database. The table is the last segment of the uri.
 */
public class ContentProviderDB extends ContentProvider {
	public static final String AUTHORITY = "com.sikiwis.allianzcie.provider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	/**
	 * Run in this order when the file is first made; each statement uses IF NOT EXISTS. The
	 * unqualified ProjectTableAdapter is this package's, for client_project, and the qualified one
	 * is the crm package's, for crm_project.
	 */
	private static final String[] CREATE_TABLES = {
			StoreTableAdapter.CREATE_TABLE,
			InventoryTableAdapter.CREATE_TABLE,
			EventCategoryTableAdapter.CREATE_TABLE,
			EventsTableAdapter.CREATE_TABLE,
			TicketTableAdapter.CREATE_TABLE,
			TicketExchangeTableAdapter.CREATE_TABLE,
			MessageTableAdapter.CREATE_TABLE,
			DocumentTableAdapter.CREATE_TABLE,
			BillsTableAdapter.CREATE_TABLE,
			TicketCategoryTableAdapter.CREATE_TABLE,
			ProjectTableAdapter.CREATE_TABLE,
			CompanyTableAdapter.CREATE_TABLE,
			ContactTableAdapter.CREATE_TABLE,
			com.pribedor.placeapp.controls.db.crm.ProjectTableAdapter.CREATE_TABLE,
			ProjectContactTableAdapter.CREATE_TABLE,
			TaskTableAdapter.CREATE_TABLE,
	};

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		// The helper opens the file only on the first getReadableDatabase or getWritableDatabase
		// call, and its onCreate runs only when the file does not exist yet, at version 1.
		mHelper = new SQLiteOpenHelper(getContext(), "placeapp.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (String sql : CREATE_TABLES) {
					db.execSQL(sql);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// No grouping or having clause; projection, selection and order pass straight to SQLite.
		return mHelper.getReadableDatabase().query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insert(uri.getLastPathSegment(), null, values);
		// The id is the new rowid, which for a table with an integer primary key equals its id
		// column, for example .../crm_project/-5; a failed insert gives -1.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		int count = 0;
		// A failing row makes insert return -1 rather than throw, so it only lowers the count; an
		// exception skips setTransactionSuccessful and endTransaction rolls back every row.
		db.beginTransaction();
		try {
			for (ContentValues value : values) {
				if (db.insert(uri.getLastPathSegment(), null, value) != -1) {
					count++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A null selection deletes every row of the table; the result is the number of rows
		// removed.
		return mHelper.getWritableDatabase().delete(uri.getLastPathSegment(), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().update(uri.getLastPathSegment(), values, selection, selectionArgs);
	}
}
