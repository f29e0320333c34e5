/*
 * Checks the near-me list end to end. With the stub server running and a simulated GPS fix, the
 * section's list must fill with places nearest first and show only the contact buttons each place
 * has data for. The call button must dial, and the map button's dialog must start either the
 * in-app directions screen or a navigation URI.
 */
package com.pribedor.placeapp.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.activities.MapDirectionFragmentActivity;
import com.sikiwis.allianzcie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static com.pribedor.placeapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearMeAdapterTest {

	@Test
	public void nearMeListsPlacesNearestFirstWithTheirButtons() throws Exception {
		StubServer.start();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(48.805);
		here.setLongitude(2.12);
		// The fix is set before the activity starts, so distances are measured from it.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(here);
		DashboardFragmentActivity activity = Robolectric.buildActivity(DashboardFragmentActivity.class).setup().get();
		activity.selectSection(DashboardFragmentActivity.SECTION_NEAR_ME);
		// The adapter arrives from background work posted to the main looper, so the test polls
		// until the list holds a NearMeAdapter.
		waitFor(() -> ((ListView) activity.findViewById(R.id.list)).getAdapter() instanceof NearMeAdapter);
		ListView list = (ListView) activity.findViewById(R.id.list);
		NearMeAdapter adapter = (NearMeAdapter) list.getAdapter();
		String[] nearestFirst = {"Bibliothèque", "Parc municipal", "Office de tourisme", "Mairie"};
		for (int i = 0; i < nearestFirst.length; i++)
			assertEquals(nearestFirst[i], adapter.getItem(i).getTitle());

		// The first place has no phone, e-mail or website, so those buttons are gone while the map
		// button stays; the second place has no map button.
		View noPhone = adapter.getView(0, null, list);
		assertEquals(View.GONE, noPhone.findViewById(R.id.btn_call).getVisibility());
		assertEquals(View.GONE, noPhone.findViewById(R.id.btn_email).getVisibility());
		assertEquals(View.GONE, noPhone.findViewById(R.id.btn_website).getVisibility());
		assertEquals(View.VISIBLE, noPhone.findViewById(R.id.btn_map).getVisibility());
		assertEquals(View.GONE, adapter.getView(1, null, list).findViewById(R.id.btn_map).getVisibility());

		View office = adapter.getView(2, null, list);
		ShadowActivity shadow = shadowOf(activity);
		office.findViewById(R.id.btn_call).performClick();
		// A call click must start a dial intent with a tel: URI rather than placing the call.
		Intent dial = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0611223344", dial.getDataString());

		office.findViewById(R.id.btn_map).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs anything the click queued on the main looper before the started activity is
		// read.
		shadowOf(getMainLooper()).idle();
		Intent map = shadow.getNextStartedActivity();
		// The positive choice opens the app's directions screen, with the place's title and
		// address as extras.
		assertEquals(MapDirectionFragmentActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("Office de tourisme", map.getStringExtra("title"));
		assertEquals("25 rue de Rivoli", map.getStringExtra("address"));

		office.findViewById(R.id.btn_map).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// The negative choice starts a navigation URI that carries the address as its query.
		assertEquals("google.navigation:q=25 rue de Rivoli", shadow.getNextStartedActivity().getDataString());
	}
}
