/*
 * Keeps the signed-in CRM client's user id in the private crm_client preferences. saveUserInfo
 * stores only the id from a UserInfo, getUserId returns it or null, and clearData wipes the
 * preferences and the stored projects together.
 */
package com.pribedor.placeapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribedor.placeapp.application.IApplication;
import com.pribedor.placeapp.controls.db.crmclient.ProjectTableAdapter;
import com.pribedor.placeapp.objects.crmclient.UserInfo;

/**
 * The signed-in CRM client.
 */
public class CRMClientConfigsHelper {
	/**
	 * Each call to getInstance builds a new object, but all read the same named preferences, so
	 * they share the saved id.
	 */
	private final SharedPreferences mPreferences = IApplication.getInstance()
			.getSharedPreferences("crm_client", Context.MODE_PRIVATE);

	public static CRMClientConfigsHelper getInstance() {
		return new CRMClientConfigsHelper();
	}

	public String getUserId() {
		return mPreferences.getString("user_id", null);
	}

	public void saveUserInfo(UserInfo userInfo) {
		mPreferences.edit().putString("user_id", userInfo.getId()).apply();
	}

	public void clearData() {
		// Preferences go first, then every row of the project table.
		mPreferences.edit().clear().apply();
		ProjectTableAdapter.getInstance().deleteAll();
	}
}
