/*
 * Background task that signs a staff user in to the CRM service with an email and password and
 * returns what login gives. It also holds CRMLoginOutput, the details of the signed-in user that
 * StaffLoginDialog saves after success.
 */
package com.pribedor.placeapp.controls.ws.crm;

import android.content.Context;

import com.pribedor.placeapp.controls.ApiListener;
import com.pribedor.placeapp.controls.BaseTask;
import com.pribedor.placeapp.controls.CRMApi;
import com.pribedor.placeapp.utils.ConfigsDataHelper;

/**
 * Signs a staff user in to the CRM; the output is a CRMLoginOutput.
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
		// The service address comes from the crm_url config, read when the task runs.
		return new CRMApi(mContext, ConfigsDataHelper.getInstance(mContext).getConfig("crm_url")).login(mEmail, mPassword);
	}

	/**
	 * Plain holder of the signed-in staff user's ids, names, code and template version; userName
	 * and email can be set but have no getter here.
	 */
	public static class CRMLoginOutput {
		private String userId, userName, email, clientId, crmCode;
		/**
		 * Stays 0 until setTemplateVersion is called.
		 */
		private long templateVersion;

		public String getUserId() { return userId; }
		public void setUserId(String userId) { this.userId = userId; }
		public void setUserName(String userName) { this.userName = userName; }
		public void setEmail(String email) { this.email = email; }
		public String getClientId() { return clientId; }
		public void setClientId(String clientId) { this.clientId = clientId; }
		public String getCrmCode() { return crmCode; }
		public void setCrmCode(String crmCode) { this.crmCode = crmCode; }
		public long getTemplateVersion() { return templateVersion; }
		public void setTemplateVersion(long templateVersion) { this.templateVersion = templateVersion; }
	}
}
