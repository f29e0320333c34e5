package com.pribedor.placeapp;

import android.content.Context;

import com.pribedor.placeapp.utils.ConfigsDataHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TestSupport {

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(25);
		}
		assertTrue(condition.getAsBoolean());
	}

	public static void setConfig(String key, String value) {
		RuntimeEnvironment.getApplication().getSharedPreferences(ConfigsDataHelper.PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}
}
