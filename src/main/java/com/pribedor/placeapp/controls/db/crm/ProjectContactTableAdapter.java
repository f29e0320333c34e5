/*
 * Link table of project ids and contact ids in crm_project_contact. It has no primary key, so
 * duplicate links are kept. replaceAll swaps the whole set. updateProjectId and updateContactId
 * rewrite one id in every link that holds it.
 */
package com.pribedor.placeapp.controls.db.crm;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.pribedor.placeapp.controls.db.crmclient.ContentProviderDB;

import java.util.List;

/**
 * Which contacts take part in which project.
 */
public class ProjectContactTableAdapter {

	private static ProjectContactTableAdapter mInstance;

	public static final String TABLE_NAME = "crm_project_contact";
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (project_id integer, contact_id integer)";
	private static final Uri URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

	private Context mContext;

	private ProjectContactTableAdapter(Context context) {
		mContext = context;
	}

	public static ProjectContactTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ProjectContactTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Replaces every link with these pairs of project id and contact id.
	 */
	public void replaceAll(List<Pair<Long, Long>> links) {
		// Every row is deleted first, so an empty list leaves the table empty.
		mContext.getContentResolver().delete(URI, null, null);
		// One ContentValues per pair, sent together in a single bulkInsert.
		ContentValues[] values = new ContentValues[links.size()];
		for (int i = 0; i < links.size(); i++) {
			values[i] = new ContentValues();
			values[i].put("project_id", links.get(i).first);
			values[i].put("contact_id", links.get(i).second);
		}
		mContext.getContentResolver().bulkInsert(URI, values);
	}

	public void updateProjectId(long oldId, long newId) {
		update("project_id", oldId, newId);
	}

	public void updateContactId(long oldId, long newId) {
		update("contact_id", oldId, newId);
	}

	private void update(String column, long oldId, long newId) {
		ContentValues value = new ContentValues();
		value.put(column, newId);
		// update("project_id", -2, 40) sets project_id to 40 in every row that had -2, and leaves
		// contact ids unchanged.
		mContext.getContentResolver().update(URI, value, column + "=?", new String[]{String.valueOf(oldId)});
	}
}
