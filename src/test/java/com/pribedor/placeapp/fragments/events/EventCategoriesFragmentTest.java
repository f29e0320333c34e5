/*
 * Checks the events section. Fetched categories fill an expandable list, and each child opens that
 * category's events. Stored categories still show when the server returns none, and a multi-day
 * event appears under each of its days. A single category skips the list, leaving during loading
 * keeps the new page, and a failed fetch shows the no-data view. The PlaceAppIsAppEvent config
 * decides whether a dates group comes before the category group.
 */
package com.pribedor.placeapp.fragments.events;

import android.util.Pair;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.controls.db.EventCategoryTableAdapter;
import com.pribedor.placeapp.fragments.NewsFragment;
import com.pribedor.placeapp.objects.Event;
import com.pribedor.placeapp.objects.EventCategory;
import com.sikiwis.allianzcie.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static com.pribedor.placeapp.TestSupport.setConfig;
import static com.pribedor.placeapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventCategoriesFragmentTest {
	private DashboardFragmentActivity activity;

	@Before
	public void setUp() throws Exception {
		StubServer.start().load();
		activity = Robolectric.buildActivity(DashboardFragmentActivity.class).setup().get();
	}

	/**
	 * Opens the events section and waits until R.id.list is an expandable list with its adapter
	 * set, then returns that adapter.
	 */
	private ExpandableListAdapter openEvents() throws InterruptedException {
		activity.selectSection(DashboardFragmentActivity.SECTION_EVENTS);
		waitFor(() -> activity.findViewById(R.id.list) instanceof ExpandableListView
				&& ((ExpandableListView) activity.findViewById(R.id.list)).getExpandableListAdapter() != null);
		return ((ExpandableListView) activity.findViewById(R.id.list)).getExpandableListAdapter();
	}

	@Test
	public void categoriesAreFetchedStoredAndOpenTheirEvents() throws Exception {
		setConfig("PlaceAppIsAppEvent", "false");
		ExpandableListAdapter adapter = openEvents();
		assertEquals(1, adapter.getGroupCount());
		assertEquals(4, adapter.getChildrenCount(0));
		assertEquals("Expositions", ((EventCategory) adapter.getChild(0, 1)).getTitle());
		// The last of the four children has id 0.
		assertEquals(0, ((EventCategory) adapter.getChild(0, 3)).getId());

		// Building the child view with null parents and clicking it is enough to open the events
		// of "Expositions".
		adapter.getChildView(0, 1, false, null, null).performClick();
		waitFor(() -> activity.findViewById(R.id.list) instanceof ListView);
		ListView events = (ListView) activity.findViewById(R.id.list);
		assertEquals(1, events.getCount());
		// Each event item's text starts with its title followed by a newline.
		assertTrue(events.getItemAtPosition(0).toString().startsWith("Peintres de la ville\n"));

		// With the server's category rows emptied, reopening still shows four, so stored
		// categories are used when the fetch brings none.
		StubServer.start().rows("place_event_category").clear();
		assertEquals(4, openEvents().getChildrenCount(0));
	}

	@Test
	public void datesGroupListsEveryDayOfAMultiDayEvent() throws Exception {
		setConfig("PlaceAppIsAppEvent", "true");
		ExpandableListAdapter adapter = openEvents();
		// With the flag set, the dates group comes first, making two groups.
		assertEquals(2, adapter.getGroupCount());
		// Jazz au parc: the 3rd at 15:00 to the 5th at 09:00.
		@SuppressWarnings("unchecked")
		Pair<String, List<Event>> fifth = (Pair<String, List<Event>>) adapter.getChild(0, 2);
		// The event spans three days, so the third child of the dates group is its last day.
		assertEquals("05-03-2026", fifth.first);
		assertEquals("Jazz au parc", fifth.second.get(0).getTitle());
	}

	@Test
	public void aSingleCategoryOpensItsEventsDirectly() throws Exception {
		// Only category 1 is kept, so the section opens EventsFragment directly with two events,
		// on the first opening and on the second.
		StubServer.start().rows("place_event_category").removeIf(row -> !"1".equals(row.get("id")));
		for (int open = 0; open < 2; open++) {
			activity.selectSection(DashboardFragmentActivity.SECTION_EVENTS);
			waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof EventsFragment);
			assertEquals(2, ((ListView) activity.findViewById(R.id.list)).getCount());
		}
	}

	@Test
	public void leavingWhileEventsLoadStopsTheirRequests() throws Exception {
		activity.selectSection(DashboardFragmentActivity.SECTION_EVENTS);
		// Waiting for stored categories means the events requests are under way when the section
		// changes.
		waitFor(() -> !new EventCategoryTableAdapter(activity).getEventCategories().isEmpty());
		activity.selectSection(DashboardFragmentActivity.SECTION_NEWS);
		// Runs the main looper for about half a second (20 × 25 ms) so late callbacks from the old
		// page would land. The news page must still be shown.
		for (int i = 0; i < 20; i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof NewsFragment);
	}

	@Test
	public void aFailedCategoryFetchShowsNoData() throws Exception {
		// A URL where the connection fails makes the category fetch fail. The no-data view must
		// show and the progress bar must be hidden.
		setConfig("ws_url", "http://127.0.0.1:1/ws");
		activity.selectSection(DashboardFragmentActivity.SECTION_EVENTS);
		waitFor(() -> activity.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.ln_progressbar).getVisibility());
	}
}
