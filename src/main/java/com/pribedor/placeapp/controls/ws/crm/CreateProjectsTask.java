/*
 * Background task that sends a list of projects to the CRM service for one user, one createProject
 * call per item, and gives no output.
 */
package com.pribedor.placeapp.controls.ws.crm;

import android.content.Context;

import com.pribedor.placeapp.controls.ApiListener;
import com.pribedor.placeapp.controls.BaseTask;
import com.pribedor.placeapp.controls.CRMApi;
import com.pribedor.placeapp.objects.crm.Project;
import com.pribedor.placeapp.utils.ConfigsDataHelper;

import java.util.List;

/**
 * Sends each local row not yet on the server (negative id); CRMApi swaps it for the server's.
 */
public class CreateProjectsTask extends BaseTask {
	private final String mUserId;
	private final List<Project> mProjects;

	public CreateProjectsTask(Context context, ApiListener listener, String userId, List<Project> projects) {
		super(context, listener);
		mUserId = userId;
		mProjects = projects;
	}

	@Override
	protected Object doInBackground() throws Exception {
		// The service address is read from the crm_url config each time the task runs, not when it
		// is built.
		CRMApi api = new CRMApi(mContext, ConfigsDataHelper.getInstance(mContext).getConfig("crm_url"));
		// Projects are sent in list order; the first call that throws ends the task and the
		// remaining projects are skipped.
		for (Project item : mProjects) {
			api.createProject(item, mUserId);
		}
		return null;
	}
}
