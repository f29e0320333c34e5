/*
 * Stores a client project's messages in the message table through ContentProviderDB. add bulk
 * inserts a list of messages and clear deletes every message of one project, reporting whether any
 * was there.
 */
package com.pribedor.placeapp.controls.db.crmclient;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.pribedor.placeapp.application.IApplication;
import com.pribedor.placeapp.objects.crmclient.Message;

import java.util.List;

public class MessageTableAdapter {

	private static MessageTableAdapter mInstance;

	public static final String TABLE_NAME = "message";
	/**
	 * No conflict clause on the text id: inserting an id that exists fails and keeps the stored
	 * message.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " (id text primary key, project_id text, created_date integer default 0, creator text, message text, file_name text)";

	private Context mContext;

	private MessageTableAdapter(Context context) {
		mContext = context;
	}

	public static MessageTableAdapter getInstance() {
		if (mInstance == null) {
			// Uses IApplication's context, so callers need none.
			mInstance = new MessageTableAdapter(IApplication.getInstance());
		}
		return mInstance;
	}

	/**
	 * Returns how many messages were inserted; one whose id is already stored fails and is left
	 * out of the count, so an empty list or an all-duplicate list returns 0.
	 */
	public int add(List<Message> messages) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] value = new ContentValues[messages.size()];
		for (int i = 0; i < messages.size(); i++) {
			Message message = messages.get(i);
			value[i] = new ContentValues();
			value[i].put("id", message.getId());
			value[i].put("project_id", message.getProjectId());
			value[i].put("created_date", message.getDate());
			value[i].put("creator", message.getCreator());
			value[i].put("message", message.getMessage());
			value[i].put("file_name", message.getFile());
		}
		return mContext.getContentResolver().bulkInsert(uri, value);
	}

	public boolean clear(String projectId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// True only if at least one message of the project was deleted.
		return mContext.getContentResolver().delete(uri, "project_id=?", new String[]{projectId}) > 0;
	}
}
