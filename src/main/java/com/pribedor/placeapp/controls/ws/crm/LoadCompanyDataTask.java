/*
 * Background task that downloads one user's companies and writes them to the local company table.
 * The reply is parsed as a DOM, each result element is read by XMLParseUtils and stored with
 * addOrUpdate, and the task gives no output.
 */
package com.pribedor.placeapp.controls.ws.crm;

import android.content.Context;

import com.pribedor.placeapp.controls.ApiListener;
import com.pribedor.placeapp.controls.BaseTask;
import com.pribedor.placeapp.controls.CRMApi;
import com.pribedor.placeapp.controls.db.crm.CompanyTableAdapter;
import com.pribedor.placeapp.controls.http.SoapHttpApi;
import com.pribedor.placeapp.utils.ConfigsDataHelper;

import org.w3c.dom.NodeList;

import java.util.concurrent.Executor;

/**
 * Stores the user's companies from the server.
 */
public class LoadCompanyDataTask extends BaseTask {
	private final String mUserId;

	/**
	 * The executor is passed on to BaseTask along with the listener.
	 */
	public LoadCompanyDataTask(Context context, ApiListener listener, String userId, Executor executor) {
		super(context, listener, executor);
		mUserId = userId;
	}

	@Override
	protected Object doInBackground() throws Exception {
		String response = new CRMApi(mContext, ConfigsDataHelper.getInstance(mContext).getConfig("crm_url")).getCompanies(mUserId);
		// getElementsByTagName matches result elements at any depth in document order; a reply
		// with none stores nothing.
		NodeList nodes = SoapHttpApi.getDomElement(response).getElementsByTagName("result");
		for (int i = 0; i < nodes.getLength(); i++) {
			// Each row is stored as soon as it is parsed, so a parse failure part way through
			// leaves the earlier rows saved.
			CompanyTableAdapter.getInstance(mContext).addOrUpdate(XMLParseUtils.parseCompanyFromNode(mContext, nodes.item(i)));
		}
		return null;
	}
}
