/*
 * Stores and reads the CRM staff login in the private crm preferences. saveCRMUser copies the user
 * id, client id, CRM code and template version from a login output, and the getters return them,
 * or null and 0 before any save.
 */
package com.pribedor.placeapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribedor.placeapp.controls.ws.crm.LoginTask;

/**
 * The CRM staff session.
 */
public class SharedPreferenceHelper {
	private final SharedPreferences mPreferences;

	private SharedPreferenceHelper(Context context) {
		mPreferences = context.getSharedPreferences("crm", Context.MODE_PRIVATE);
	}

	public static SharedPreferenceHelper getInstance(Context context) {
		return new SharedPreferenceHelper(context);
	}

	public String getCRMCode() {
		return mPreferences.getString("crm_code", null);
	}

	public long getCRMTemplateVersion() {
		// 0 until a login has been saved.
		return mPreferences.getLong("crm_template_version", 0);
	}

	public String getCRMUserId() {
		return mPreferences.getString("crm_user_id", null);
	}

	public String getCRMUserClientId() {
		return mPreferences.getString("crm_client_id", null);
	}

	public void saveCRMUser(LoginTask.CRMLoginOutput output) {
		// All four values go through one editor and are applied together, so they change as a set.
		mPreferences.edit().putString("crm_user_id", output.getUserId()).putString("crm_client_id", output.getClientId())
				.putString("crm_code", output.getCrmCode()).putLong("crm_template_version", output.getTemplateVersion()).apply();
	}
}
