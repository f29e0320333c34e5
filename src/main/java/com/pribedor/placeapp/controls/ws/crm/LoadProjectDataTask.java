/*
 * Background task that downloads one user's projects into the local project table, then fetches
 * which contacts belong to which project and hands that to the link table. Both calls share one
 * CRMApi; the task gives no output.
 */
package com.pribedor.placeapp.controls.ws.crm;

import android.content.Context;

import com.pribedor.placeapp.controls.ApiListener;
import com.pribedor.placeapp.controls.BaseTask;
import com.pribedor.placeapp.controls.CRMApi;
import com.pribedor.placeapp.controls.db.crm.ProjectContactTableAdapter;
import com.pribedor.placeapp.controls.db.crm.ProjectTableAdapter;
import com.pribedor.placeapp.controls.http.SoapHttpApi;
import com.pribedor.placeapp.utils.ConfigsDataHelper;

import org.w3c.dom.NodeList;

import java.util.concurrent.Executor;

/**
 * Stores the user's projects from the server, and which contacts take part in them.
 */
public class LoadProjectDataTask extends BaseTask {
	private final String mUserId;

	public LoadProjectDataTask(Context context, ApiListener listener, String userId, Executor executor) {
		super(context, listener, executor);
		mUserId = userId;
	}

	@Override
	protected Object doInBackground() throws Exception {
		// One CRMApi serves both requests, so crm_url is read once per run.
		CRMApi api = new CRMApi(mContext, ConfigsDataHelper.getInstance(mContext).getConfig("crm_url"));
		// getElementsByTagName matches result elements at any depth in document order; a reply
		// with none stores no project.
		NodeList nodes = SoapHttpApi.getDomElement(api.getProjects(mUserId)).getElementsByTagName("result");
		for (int i = 0; i < nodes.getLength(); i++) {
			// Projects are stored one by one, so a parse failure keeps the rows already written
			// and skips the link step below.
			ProjectTableAdapter.getInstance(mContext).addOrUpdate(XMLParseUtils.parseProjectFromNode(mContext, nodes.item(i)));
		}
		// The links are fetched only after every project row is written, and the whole result goes
		// to replaceAll in one call.
		ProjectContactTableAdapter.getInstance(mContext).replaceAll(api.getProjectContacts2(mUserId));
		return null;
	}
}
