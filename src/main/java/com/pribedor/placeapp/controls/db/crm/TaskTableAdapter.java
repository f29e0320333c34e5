/*
 * Keeps the staff user's tasks in the crm_task table through ContentProviderDB, replacing a row
 * whenever a task with the same id is added again. Each task points at its project by project_id,
 * which updateProjectId rewrites when a project gets a new id. clearSynchronizedTaskByProjectId
 * removes a project's server rows and leaves the unsent ones. getTasksToSubmit reads the
 * negative-id rows back as tasks whose project holds only its id.
 */
package com.pribedor.placeapp.controls.db.crm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pribedor.placeapp.controls.db.crmclient.ContentProviderDB;
import com.pribedor.placeapp.objects.crm.Project;
import com.pribedor.placeapp.objects.crm.Task;

import java.util.ArrayList;

/**
 * The staff user's tasks. Rows made on the device and not yet sent have negative ids.
 */
public class TaskTableAdapter {

	private static TaskTableAdapter mInstance;

	public static final String TABLE_NAME = "crm_task";
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " (id integer primary key on conflict replace, project_id integer, next_step_id integer, team_id integer, action_date integer,"
			+ " hour integer, minute integer, comment text)";
	private static final Uri URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

	private Context mContext;

	private TaskTableAdapter(Context context) {
		mContext = context;
	}

	public static TaskTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new TaskTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public void delete(long id) {
		mContext.getContentResolver().delete(URI, "id=?", new String[]{String.valueOf(id)});
	}

	/**
	 * getProject() must not be null; the insert replaces any row with the same id, rewriting every
	 * column.
	 */
	public void addOrUpdate(Task task) {
		ContentValues value = new ContentValues();
		value.put("id", task.getId());
		value.put("project_id", task.getProject().getId());
		value.put("next_step_id", task.getNextStepId());
		value.put("team_id", task.getTeamId());
		value.put("action_date", task.getActionDate());
		value.put("hour", task.getHour());
		value.put("minute", task.getMinute());
		value.put("comment", task.getComment());
		mContext.getContentResolver().insert(URI, value);
	}

	/**
	 * For example, a project stored as -2 and then given 17 moves every task with project_id -2 to
	 * 17.
	 */
	public void updateProjectId(long oldId, long newId) {
		ContentValues value = new ContentValues();
		value.put("project_id", newId);
		mContext.getContentResolver().update(URI, value, "project_id=?", new String[]{String.valueOf(oldId)});
	}

	/**
	 * Drops the project's tasks that are on the server (positive ids).
	 */
	public void clearSynchronizedTaskByProjectId(long projectId) {
		// A task with id 0 matches neither this nor getTasksToSubmit, so it is neither cleared nor
		// sent.
		mContext.getContentResolver().delete(URI, "project_id=? AND id>0", new String[]{String.valueOf(projectId)});
	}

	public ArrayList<Task> getTasksToSubmit() {
		ArrayList<Task> tasks = new ArrayList<>();
		Cursor c = mContext.getContentResolver().query(URI, null, "id<0", null, null);
		while (c.moveToNext()) {
			Task task = new Task();
			// The project carries only its id; its other fields keep their defaults.
			Project project = new Project();
			project.setId(c.getLong(c.getColumnIndex("project_id")));
			task.setProject(project);
			task.setId(c.getLong(c.getColumnIndex("id")));
			task.setNextStepId(c.getLong(c.getColumnIndex("next_step_id")));
			task.setTeamId(c.getLong(c.getColumnIndex("team_id")));
			task.setActionDate(c.getLong(c.getColumnIndex("action_date")));
			task.setHour(c.getInt(c.getColumnIndex("hour")));
			task.setMinute(c.getInt(c.getColumnIndex("minute")));
			task.setComment(c.getString(c.getColumnIndex("comment")));
			tasks.add(task);
		}
		c.close();
		return tasks;
	}
}
