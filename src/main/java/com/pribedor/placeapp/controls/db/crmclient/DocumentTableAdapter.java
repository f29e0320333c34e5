/*
 * Stores a client project's documents in the document table through ContentProviderDB. add bulk
 * inserts a list in one call and clear removes all documents of one project.
 */
package com.pribedor.placeapp.controls.db.crmclient;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.pribedor.placeapp.application.IApplication;
import com.pribedor.placeapp.objects.crmclient.Document;

import java.util.List;

public class DocumentTableAdapter {

	private static DocumentTableAdapter mInstance;

	public static final String TABLE_NAME = "document";
	/**
	 * id has no conflict clause, so a second insert of a stored id fails and leaves the first row
	 * as it was.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " (id text primary key, project_id text, created_date integer default 0, title text, file_name text)";

	private Context mContext;

	private DocumentTableAdapter(Context context) {
		mContext = context;
	}

	public static DocumentTableAdapter getInstance() {
		if (mInstance == null) {
			// Built on IApplication's context, so getInstance takes no argument.
			mInstance = new DocumentTableAdapter(IApplication.getInstance());
		}
		return mInstance;
	}

	/**
	 * Returns the number of documents stored; a document with an id already present is skipped and
	 * not counted, and an empty list returns 0.
	 */
	public int add(List<Document> documents) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] value = new ContentValues[documents.size()];
		for (int i = 0; i < documents.size(); i++) {
			Document document = documents.get(i);
			value[i] = new ContentValues();
			value[i].put("id", document.getId());
			value[i].put("project_id", document.getProjectId());
			value[i].put("created_date", document.getDate());
			value[i].put("title", document.getTitle());
			value[i].put("file_name", document.getFile());
		}
		return mContext.getContentResolver().bulkInsert(uri, value);
	}

	public boolean clear(String projectId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Returns false when the project had no documents to delete.
		return mContext.getContentResolver().delete(uri, "project_id=?", new String[]{projectId}) > 0;
	}
}
