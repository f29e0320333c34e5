/*
 * Stores the signed-in client's projects in client_project through ContentProviderDB. add bulk
 * inserts a list, getAll reads them back ordered by begin date, and deleteAll empties the table.
 */
package com.pribedor.placeapp.controls.db.crmclient;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pribedor.placeapp.application.IApplication;
import com.pribedor.placeapp.objects.crmclient.Project;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in client's projects. A project stored again replaces its row.
 */
public class ProjectTableAdapter {

	private static ProjectTableAdapter mInstance;

	public static final String TABLE_NAME = "client_project";
	/**
	 * With "on conflict replace", a project whose id is already stored replaces its row instead of
	 * failing.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " (id text primary key on conflict replace, name text, begin_date integer)";

	private Context mContext;

	private ProjectTableAdapter(Context context) {
		mContext = context;
	}

	public static ProjectTableAdapter getInstance() {
		if (mInstance == null) {
			mInstance = new ProjectTableAdapter(IApplication.getInstance());
		}
		return mInstance;
	}

	/**
	 * Because a repeated id replaces its row rather than failing, every project in the list
	 * counts, so the result equals the list size when all inserts succeed.
	 */
	public int add(List<Project> projects) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] value = new ContentValues[projects.size()];
		for (int i = 0; i < projects.size(); i++) {
			Project project = projects.get(i);
			value[i] = new ContentValues();
			value[i].put("id", project.getId());
			value[i].put("name", project.getName());
			value[i].put("begin_date", project.getBeginDate());
		}
		return mContext.getContentResolver().bulkInsert(uri, value);
	}

	public List<Project> getAll() {
		List<Project> projects = new ArrayList<>();
		Cursor c = mContext.getContentResolver().query(Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME),
				new String[]{"id", "name", "begin_date"}, null, null, "begin_date");
		while (c.moveToNext()) {
			Project project = new Project();
			project.setId(c.getString(0));
			project.setName(c.getString(1));
			project.setBeginDate(c.getLong(2));
			projects.add(project);
		}
		c.close();
		return projects;
	}

	public void deleteAll() {
		// A null selection removes every row.
		mContext.getContentResolver().delete(Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME), null, null);
	}
}
