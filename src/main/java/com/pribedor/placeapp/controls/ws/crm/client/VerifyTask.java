/*
 * Background task that calls verifyClient for the client id held by CRMClientConfigsHelper and
 * returns what that call yields.
 */
package com.pribedor.placeapp.controls.ws.crm.client;

import android.content.Context;

import com.pribedor.placeapp.controls.ApiListener;
import com.pribedor.placeapp.controls.BaseTask;
import com.pribedor.placeapp.controls.CRMApi;
import com.pribedor.placeapp.utils.CRMClientConfigsHelper;
import com.pribedor.placeapp.utils.ConfigsDataHelper;

/**
 * Fetches and stores the stored client's projects; the output is their list.
 */
public class VerifyTask extends BaseTask {

	public VerifyTask(Context context, ApiListener listener) {
		super(context, listener);
	}

	@Override
	protected Object doInBackground() throws Exception {
		// The id is read when the task runs, not when it is built, so a client stored after
		// construction is still used.
		return new CRMApi(mContext, ConfigsDataHelper.getInstance(mContext).getConfig("crm_url"))
				.verifyClient(CRMClientConfigsHelper.getInstance().getUserId());
	}
}
