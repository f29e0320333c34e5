/*
 * Serves the app's settings: the shipped properties are loaded once per instance, and each lookup
 * checks the preferences first, using the shipped value as the default. One shared instance is
 * kept for the application context.
 */
package com.pribedor.placeapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sikiwis.allianzcie.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings, shipped in res/raw/configs.properties. A value saved in the preferences
 * "configs" under the same key wins.
 */
public class ConfigsDataHelper {
	public static final String PREFS_NAME = "configs";
	private static ConfigsDataHelper mInstance;
	private final Properties mConfigs = new Properties();
	private final Context mContext;
	private final SharedPreferences mPreferences;

	private ConfigsDataHelper(Context context) {
		mContext = context;
		mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// A missing or unreadable configs resource stops construction with IllegalStateException
		// instead of leaving empty settings.
		try (InputStream in = context.getResources().openRawResource(R.raw.configs)) {
			mConfigs.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized ConfigsDataHelper getInstance(Context context) {
		// Rebuilt, reloading the properties, only when a different application context is passed;
		// otherwise one instance is reused.
		if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
			mInstance = new ConfigsDataHelper(context.getApplicationContext());
		}
		return mInstance;
	}

	public String getConfig(String key) {
		// Preference first, shipped property as the default; a key in neither gives null.
		return mPreferences.getString(key, mConfigs.getProperty(key));
	}

	public String getConfig(String key, String defaultValue) {
		String value = getConfig(key);
		// For example, a key in neither place, asked with default "x", returns "x".
		return value == null ? defaultValue : value;
	}
}
