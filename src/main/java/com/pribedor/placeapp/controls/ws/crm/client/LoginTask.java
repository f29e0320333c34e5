/*
 * Background task that signs a CRM client in by email and password, then calls verifyClient for
 * that client's id before returning the UserInfo from the login.
 */
package com.pribedor.placeapp.controls.ws.crm.client;

import android.content.Context;

import com.pribedor.placeapp.controls.ApiListener;
import com.pribedor.placeapp.controls.BaseTask;
import com.pribedor.placeapp.controls.CRMApi;
import com.pribedor.placeapp.objects.crmclient.UserInfo;
import com.pribedor.placeapp.utils.ConfigsDataHelper;

/**
 * Signs a CRM client in and stores its projects; the output is the UserInfo.
 */
public class LoginTask extends BaseTask {
	private final String mEmail, mPassword;

	public LoginTask(Context context, ApiListener listener, String email, String password) {
		super(context, listener);
		mEmail = email;
		mPassword = password;
	}

	@Override
	protected Object doInBackground() throws Exception {
		CRMApi api = new CRMApi(mContext, ConfigsDataHelper.getInstance(mContext).getConfig("crm_url"));
		UserInfo user = api.loginClient(mEmail, mPassword);
		// The task succeeds only if this second call also does not throw; its own return value is
		// discarded here.
		api.verifyClient(user.getId());
		return user;
	}
}
