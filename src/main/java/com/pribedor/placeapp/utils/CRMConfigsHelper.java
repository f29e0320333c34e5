/*
 * Writes settings received from the CRM into the same preferences that ConfigsDataHelper reads
 * first, so saved values override the shipped defaults on the next getConfig.
 */
package com.pribedor.placeapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Saves settings received from the CRM among the app's settings, where they win (ConfigsDataHelper).
 */
public class CRMConfigsHelper {
	private final SharedPreferences mPreferences;

	private CRMConfigsHelper(Context context) {
		mPreferences = context.getSharedPreferences(ConfigsDataHelper.PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static CRMConfigsHelper getInstance(Context context) {
		return new CRMConfigsHelper(context);
	}

	public void saveData(Map<?, ?> data) {
		SharedPreferences.Editor editor = mPreferences.edit();
		for (Map.Entry<?, ?> entry : data.entrySet()) {
			// Keys and values are stored as their String.valueOf text, so a number 3 becomes "3"
			// and a null value the text "null"; keys absent from the map keep their old values.
			editor.putString(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
		}
		// apply makes the values visible in memory at once and writes them to disk asynchronously.
		editor.apply();
	}
}
