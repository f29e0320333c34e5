/*
 * Looks up texts for the session language from a raw properties resource named after it. The table
 * is reloaded only when the session language changes, and a key that is not found gives the
 * caller's default.
 */
package com.pribedor.placeapp.utils;

import android.content.Context;

import com.pribedor.placeapp.controls.SessionManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Texts shipped in res/raw/translations_LANGUAGE.properties, read for the session language.
 */
public class TranslationsDataHelper {
	private static TranslationsDataHelper mInstance;
	private final Context mContext;
	private final Properties mTranslations = new Properties();
	/**
	 * Language the loaded table belongs to; null until the first lookup, so the first call always
	 * loads.
	 */
	private String mLanguage;

	public static class Translation {
		private final String value;

		Translation(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	private TranslationsDataHelper(Context context) {
		mContext = context;
	}

	public static synchronized TranslationsDataHelper getInstance(Context context) {
		// Rebuilt only when a different application context is passed; the new instance starts
		// with an empty table.
		if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
			mInstance = new TranslationsDataHelper(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Synchronized because every lookup shares the table and may clear and reload it.
	 */
	public synchronized Translation getTranslation(String key, String defaultValue) {
		String language = new SessionManager(mContext).getLanguage("fr");
		// Reloads only on a change of language, for example from fr to en, which clears the table
		// and reads translations_en.
		if (!language.equals(mLanguage)) {
			mLanguage = language;
			mTranslations.clear();
			// getIdentifier returns 0 when no raw resource of that name exists, leaving the table
			// empty so every lookup returns its default.
			int id = mContext.getResources().getIdentifier("translations_" + language, "raw", mContext.getPackageName());
			if (id != 0) {
				try (InputStream in = mContext.getResources().openRawResource(id)) {
					// Read through a UTF-8 Reader; Properties.load on a raw stream would decode it
					// as ISO-8859-1.
					mTranslations.load(new InputStreamReader(in, "UTF-8"));
				} catch (IOException e) {
					// A read failure drops any keys loaded so far; mLanguage stays set, so the
					// load is not retried until the language changes.
					mTranslations.clear();
				}
			}
		}
		return new Translation(mTranslations.getProperty(key, defaultValue));
	}
}
