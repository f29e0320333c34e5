/*
 * Reads session values: the language from the private "session" preferences, and the app code from
 * the "appcode" config. Nothing is written here.
 */
package com.pribedor.placeapp.controls;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribedor.placeapp.utils.ConfigsDataHelper;

public class SessionManager {
	private static final String PREFS_NAME = "session";
	private static final String KEY_LANGUAGE = "language";
	private final SharedPreferences mPreferences;
	private final Context mContext;

	public SessionManager(Context context) {
		mContext = context;
		mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public String getLanguage(String defaultLanguage) {
		// Returns the caller's default when no language has been stored.
		return mPreferences.getString(KEY_LANGUAGE, defaultLanguage);
	}

	public String getAppCode() {
		return ConfigsDataHelper.getInstance(mContext).getConfig("appcode");
	}
}
