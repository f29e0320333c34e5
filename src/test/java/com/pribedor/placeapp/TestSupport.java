/*
 * Helpers shared by the Robolectric tests. They poll the main looper until a condition holds,
 * store a string in the app's shared preferences, read and dismiss the latest alert, and query one
 * column through the app's content provider.
 */
package com.pribedor.placeapp;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.pribedor.placeapp.controls.db.crmclient.ContentProviderDB;
import com.pribedor.placeapp.utils.ConfigsDataHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TestSupport {

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 200 rounds of idle plus a 25 ms sleep, roughly five seconds. The final assertTrue
		// checks once more, so a timeout fails the test instead of returning quietly.
		for (int i = 0; i < 200; i++) {
			shadowOf(getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(25);
		}
		assertTrue(condition.getAsBoolean());
	}

	public static void setConfig(String key, String value) {
		// commit writes synchronously, so the value is stored before a test goes on to build an
		// activity.
		RuntimeEnvironment.getApplication().getSharedPreferences(ConfigsDataHelper.PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}

	/** Waits for an alert with a message, dismisses it and gives its message. */
	public static String alert() throws InterruptedException {
		waitFor(() -> message(ShadowDialog.getLatestDialog()).length() > 0);
		String message = message(ShadowDialog.getLatestDialog());
		ShadowDialog.getLatestDialog().dismiss();
		return message;
	}

	private static String message(Dialog dialog) {
		// A null dialog, one that is not a showing support-library AlertDialog, or one without a
		// message view all give "", which keeps alert's waitFor polling.
		TextView message = dialog instanceof AlertDialog && dialog.isShowing()
				? (TextView) dialog.findViewById(android.R.id.message) : null;
		return message == null ? "" : message.getText().toString();
	}

	/** The expression's values in the local table, in order, joined by spaces. */
	public static String column(String table, String expression) {
		List<String> values = new ArrayList<>();
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
				Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, table), new String[]{expression}, null, null, expression);
		while (c.moveToNext()) {
			values.add(c.getString(0));
		}
		c.close();
		return String.join(" ", values);
	}
}
