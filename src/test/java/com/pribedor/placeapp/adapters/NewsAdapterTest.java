/*
 * Checks that the dashboard's news list, once its adapter is set, shows the stub server's two news
 * items. The dated item gets a formatted publish line, and the other gets a relative one.
 */
package com.pribedor.placeapp.adapters;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.sikiwis.allianzcie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static com.pribedor.placeapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewsAdapterTest {

	/**
	 * Reads the text of the TextView with this id in a row. A ClassCastException here means the
	 * layout holds another view type under that id.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void newsPageListsTheServerNewsWithTheirPublishLines() throws Exception {
		StubServer.start();
		DashboardFragmentActivity activity = Robolectric.buildActivity(DashboardFragmentActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		// The adapter may only be set after the server answers, so the test polls for it before
		// reading the count.
		waitFor(() -> list.getAdapter() != null);
		NewsAdapter adapter = (NewsAdapter) list.getAdapter();
		assertEquals(2, adapter.getCount());
		// Passing null as convertView asks for a freshly built row rather than a recycled one.
		View dated = adapter.getView(0, null, list);
		assertEquals("La place rouvre ses portes", text(dated, R.id.tv_news_title));
		assertEquals("Published on 01 mars 2026 ", text(dated, R.id.tv_news_time));
		assertEquals("Publié cette semaine", text(adapter.getView(1, null, list), R.id.tv_news_time));
	}
}
