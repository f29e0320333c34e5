/*
 * Background task that downloads one user's contacts and writes them to the local contact table.
 * Each result element of the DOM reply is read by XMLParseUtils and stored with addOrUpdate; the
 * task gives no output.
 */
package com.pribedor.placeapp.controls.ws.crm;

import android.content.Context;

import com.pribedor.placeapp.controls.ApiListener;
import com.pribedor.placeapp.controls.BaseTask;
import com.pribedor.placeapp.controls.CRMApi;
import com.pribedor.placeapp.controls.db.crm.ContactTableAdapter;
import com.pribedor.placeapp.controls.http.SoapHttpApi;
import com.pribedor.placeapp.utils.ConfigsDataHelper;

import org.w3c.dom.NodeList;

import java.util.concurrent.Executor;

/**
 * Stores the user's contacts from the server.
 */
public class LoadContactDataTask extends BaseTask {
	private final String mUserId;

	/**
	 * The executor is passed on to BaseTask along with the listener.
	 */
	public LoadContactDataTask(Context context, ApiListener listener, String userId, Executor executor) {
		super(context, listener, executor);
		mUserId = userId;
	}

	@Override
	protected Object doInBackground() throws Exception {
		String response = new CRMApi(mContext, ConfigsDataHelper.getInstance(mContext).getConfig("crm_url")).getContacts(mUserId);
		// getElementsByTagName matches result elements at any depth in document order; a reply
		// with none stores nothing.
		NodeList nodes = SoapHttpApi.getDomElement(response).getElementsByTagName("result");
		for (int i = 0; i < nodes.getLength(); i++) {
			// Passing null makes the parser build a fresh Contact per result; rows are stored one
			// by one, so a failure keeps those already written.
			ContactTableAdapter.getInstance(mContext).addOrUpdate(XMLParseUtils.parseContactFromNode(mContext, nodes.item(i), null));
		}
		return null;
	}
}
