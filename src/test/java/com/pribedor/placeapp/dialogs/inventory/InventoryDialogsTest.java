/*
 * Tests the inventory dialogs that send local store and inventory rows to the stub server and show
 * each store's progress. Before each test, three stores and three inventory lines are written
 * through the app's content provider. The stub refuses GASKET-9 in CENTRAL, and that refused line
 * drives the error screen checks. run opens a section and records every status text until its
 * dialog closes, so tests assert the exact sequence of states. With an unreachable URL, tests
 * check that the connection error is shown and the local rows survive.
 */
package com.pribedor.placeapp.dialogs.inventory;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pribedor.placeapp.TestSupport;
import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.activities.inventory.ManagerErrorActivity;
import com.pribedor.placeapp.controls.db.crmclient.ContentProviderDB;
import com.pribedor.placeapp.controls.db.inventory.InventoryTableAdapter;
import com.pribedor.placeapp.controls.db.inventory.StoreTableAdapter;
import com.pribedor.placeapp.controls.ws.BaseWSControlImpl;
import com.sikiwis.allianzcie.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InventoryDialogsTest {
	private DashboardFragmentActivity activity;

	@Before
	public void setUp() throws Exception {
		StubServer.start().load();
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Stores get only a location, because insert leaves item and quantity out when item is
		// null.
		for (String location : new String[]{"WEST", "EAST", "CENTRAL"}) {
			insert(resolver, StoreTableAdapter.TABLE_NAME, location, null, 0);
		}
		// WEST gets no inventory line, which decides which stores the sync sends.
		insert(resolver, InventoryTableAdapter.TABLE_NAME, "CENTRAL", "PUMP-100", 9);
		insert(resolver, InventoryTableAdapter.TABLE_NAME, "CENTRAL", "GASKET-9", 2);
		insert(resolver, InventoryTableAdapter.TABLE_NAME, "EAST", "BOLT-8", 480);
		activity = Robolectric.buildActivity(DashboardFragmentActivity.class).setup().get();
	}

	/**
	 * Writes one row through the content provider, at CONTENT_URI with the table name appended.
	 */
	private static void insert(ContentResolver resolver, String table, String location, String item, int quantity) {
		ContentValues values = new ContentValues();
		values.put("location", location);
		if (item != null) {
			values.put("itemnum", item);
			values.put("quantity", quantity);
		}
		resolver.insert(Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, table), values);
	}

	/** Opens the section and waits until its dialog has closed; gives every status text it showed. */
	private List<String> run(int section) throws Exception {
		// The latest dialog right after selecting the section is the progress dialog, and its
		// tv_message holds one line per store.
		activity.selectSection(section);
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<String> seen = new ArrayList<>();
		TextView message = (TextView) dialog.findViewById(R.id.tv_message);
		// The starting text is recorded before the watcher is attached, so the first entry is what
		// the dialog showed on opening.
		seen.add(message.getText().toString());
		message.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			// Only afterTextChanged records, so each text change adds exactly one entry.
			public void afterTextChanged(Editable s) { seen.add(s.toString()); }
		});
		// The list is complete only once the dialog has closed, so it is returned after polling
		// for that.
		TestSupport.waitFor(() -> !dialog.isShowing());
		return seen;
	}

	private void assertErrorScreenListsTheRefusedLine() {
		// Expects the error screen to be the next started activity; a null intent here throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ManagerErrorActivity.class.getName(), intent.getComponent().getClassName());
		ManagerErrorActivity errors = Robolectric.buildActivity(ManagerErrorActivity.class, intent).setup().get();
		// The error screen's list is the first child of its content view. It must hold exactly the
		// refused line with its message.
		ListView list = (ListView) ((ViewGroup) errors.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, list.getCount());
		assertEquals("CENTRAL / GASKET-9\nItem GASKET-9 is not stocked in store CENTRAL", list.getItemAtPosition(0));
	}

	/**
	 * Returns the stub's inventory row for a store and item, or null when there is none, which
	 * makes callers fail on get.
	 */
	private static Map<String, String> serverRow(String location, String item) throws Exception {
		for (Map<String, String> row : StubServer.start().rows("maximo_inventory", "location", location)) {
			if (row.get("itemnum").equals(item)) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void synchronizeSendsTheStoresWithInventoriesAndOpensTheErrorScreen() throws Exception {
		// Only EAST and CENTRAL appear because WEST has no inventory. One store at a time goes
		// from pending to "en cours", then to OK or error.
		assertEquals(Arrays.asList("", "EAST\nCENTRAL", "EAST en cours\nCENTRAL", "EAST OK\nCENTRAL",
				"EAST OK\nCENTRAL en cours", "EAST OK\nCENTRAL error"), run(DashboardFragmentActivity.SECTION_INVENTORY_SYNC));
		// The server's physical count equals the local quantity, 480 for BOLT-8. PUMP-100 in
		// CENTRAL was counted even though GASKET-9 was refused.
		assertEquals("480", serverRow("EAST", "BOLT-8").get("physcnt"));
		assertEquals("9", serverRow("CENTRAL", "PUMP-100").get("physcnt"));
		assertErrorScreenListsTheRefusedLine();
	}

	@Test
	public void reloadStoresSendsEveryStoreAtTheGivenTimeAndOffersTheErrorScreen() throws Exception {
		List<String> seen = run(DashboardFragmentActivity.SECTION_RELOAD_STORES);
		// Reload lists all three stores as CENTRAL, EAST, WEST, including WEST without inventory.
		assertEquals("CENTRAL\nEAST\nWEST", seen.get(0));
		assertEquals("CENTRAL error\nEAST OK\nWEST OK", seen.get(seen.size() - 1));
		// Seven entries: the starting text plus two changes per store ("en cours", then the
		// result), so 1 + 3 × 2.
		assertEquals(7, seen.size());
		// The count date sent must be the current time, to within a minute.
		long counted = BaseWSControlImpl.getSOAPDateLong(serverRow("EAST", "BOLT-8").get("physcntdate"));
		assertTrue(Math.abs(System.currentTimeMillis() - counted) < 60000);

		// Unlike the sync, reload shows an alert and starts nothing until its positive button is
		// pressed. Idling the main looper lets the start run.
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertErrorScreenListsTheRefusedLine();
	}

	@Test
	public void withTheServerDownTheNetworkErrorShowsAndTheTablesAreKept() throws Exception {
		TestSupport.setConfig("inventory_url", "http://127.0.0.1:1/maximo");
		run(DashboardFragmentActivity.SECTION_RELOAD_STORES);
		assertNetworkErrorShown();
		// All three stores remain after the failed reload, so a failed request does not clear the
		// local table.
		assertEquals(3, StoreTableAdapter.getInstance(activity).getAll().size());

		run(DashboardFragmentActivity.SECTION_INVENTORY_SYNC);
		assertNetworkErrorShown();
		assertEquals(3, StoreTableAdapter.getInstance(activity).getAll().size());
		// All three inventory lines also remain after the failed sync.
		assertEquals(3, RuntimeEnvironment.getApplication().getContentResolver().query(Uri.withAppendedPath(
				ContentProviderDB.CONTENT_URI, InventoryTableAdapter.TABLE_NAME), null, null, null, null).getCount());
	}

	/**
	 * Checks that the latest dialog shows "Connection error". It is dismissed so the next run
	 * finds its own dialog.
	 */
	private static void assertNetworkErrorShown() {
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals("Connection error", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
		alert.dismiss();
	}
}
