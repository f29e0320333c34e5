/*
 * Keeps the staff user's projects in the crm_project table, reached only through ContentProviderDB
 * by a uri whose last segment names the table. addOrUpdate relies on the table's conflict clause
 * to replace a row with the same id. updateCompanyId and updateContactId repoint projects when a
 * company or contact gets a new id. getProjectToSubmit reads back the negative-id rows and loads
 * each contact through ContactTableAdapter.
 */
package com.pribedor.placeapp.controls.db.crm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pribedor.placeapp.controls.db.crmclient.ContentProviderDB;
import com.pribedor.placeapp.objects.crm.Company;
import com.pribedor.placeapp.objects.crm.Project;

import java.util.ArrayList;

/**
 * The staff user's projects. Rows made on the device and not yet sent have negative ids.
 */
public class ProjectTableAdapter {

	/**
	 * Made on the first getInstance call, then shared by every caller.
	 */
	private static ProjectTableAdapter mInstance;

	public static final String TABLE_NAME = "crm_project";
	/**
	 * With "on conflict replace", inserting an id that already exists drops the old row and writes
	 * the new one, which is how addOrUpdate updates.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " (id integer primary key on conflict replace, name text, type integer, company_id integer, contact_id integer, date_begin integer,"
			+ " status integer, step_id integer, priority integer, comment text)";
	private static final Uri URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

	private Context mContext;

	private ProjectTableAdapter(Context context) {
		mContext = context;
	}

	public static ProjectTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			// Keeps the application context, which lives as long as the process, so the shared
			// instance holds no activity.
			mInstance = new ProjectTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public void delete(long id) {
		mContext.getContentResolver().delete(URI, "id=?", new String[]{String.valueOf(id)});
	}

	/**
	 * Every column is written, so an update needs the full project; getCompany() must not be null
	 * because its id is read unconditionally.
	 */
	public void addOrUpdate(Project project) {
		ContentValues value = new ContentValues();
		value.put("id", project.getId());
		value.put("name", project.getName());
		value.put("type", project.getProjectType());
		value.put("company_id", project.getCompany().getId());
		value.put("contact_id", project.getContactId());
		value.put("date_begin", project.getDateBegin());
		value.put("status", project.getStatus());
		value.put("step_id", project.getStepId());
		value.put("priority", project.getPriorityLevel());
		value.put("comment", project.getProjectComment());
		mContext.getContentResolver().insert(URI, value);
	}

	/**
	 * For example, a company stored as -3 and then given 42 leaves every project that had
	 * company_id -3 with 42.
	 */
	public void updateCompanyId(long oldId, long newId) {
		update("company_id", oldId, newId);
	}

	public void updateContactId(long oldId, long newId) {
		update("contact_id", oldId, newId);
	}

	private void update(String column, long oldId, long newId) {
		ContentValues value = new ContentValues();
		value.put(column, newId);
		mContext.getContentResolver().update(URI, value, column + "=?", new String[]{String.valueOf(oldId)});
	}

	/**
	 * The projects not yet sent, each with its contact as stored and its company's id.
	 */
	public ArrayList<Project> getProjectToSubmit() {
		ArrayList<Project> projects = new ArrayList<>();
		Cursor c = mContext.getContentResolver().query(URI, null, "id<0", null, null);
		while (c.moveToNext()) {
			Project project = new Project();
			Company company = new Company();
			company.setId(c.getLong(c.getColumnIndex("company_id")));
			project.setCompany(company);
			// Costs one more query per project; the contact comes back as ContactTableAdapter.get
			// returns it.
			project.setContact(ContactTableAdapter.getInstance(mContext).get(c.getLong(c.getColumnIndex("contact_id"))));
			project.setId(c.getLong(c.getColumnIndex("id")));
			project.setName(c.getString(c.getColumnIndex("name")));
			project.setProjectType(c.getLong(c.getColumnIndex("type")));
			project.setDateBegin(c.getLong(c.getColumnIndex("date_begin")));
			project.setStatus(c.getLong(c.getColumnIndex("status")));
			project.setStepId(c.getLong(c.getColumnIndex("step_id")));
			project.setPriorityLevel(c.getLong(c.getColumnIndex("priority")));
			project.setProjectComment(c.getString(c.getColumnIndex("comment")));
			projects.add(project);
		}
		c.close();
		return projects;
	}
}
