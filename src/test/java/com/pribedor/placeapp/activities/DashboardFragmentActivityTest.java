/*
 * Checks the dashboard's two navigation menus. The side list must hold seven sections, and a click
 * must move its highlight, header title and row styling. The pop-up dialog must bold the current
 * section, and a click there must move the side list's selection too. Each test builds a fresh
 * activity through setup(), after storing any config it needs.
 */
package com.pribedor.placeapp.activities;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pribedor.placeapp.TestSupport;
import com.pribedor.placeapp.adapters.NavigationMenuAdapter;
import com.pribedor.placeapp.adapters.NavigationPopUpMenuAdapter;
import com.sikiwis.allianzcie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentActivityTest {

	/**
	 * Assumes the row background is a ColorDrawable; any other drawable fails the cast.
	 */
	private static int background(View row) {
		return ((ColorDrawable) row.getBackground()).getColor();
	}

	@Test
	public void sideMenuListsSectionsAndHighlightsTheChosenOne() {
		// Stored before the activity is built; the checks below expect color_active FF0000 to show
		// as the opaque 0xFFFF0000 row background.
		TestSupport.setConfig("PlaceTabSize", "1.5");
		TestSupport.setConfig("color_active", "FF0000");
		DashboardFragmentActivity activity = Robolectric.buildActivity(DashboardFragmentActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_menu);
		NavigationMenuAdapter adapter = (NavigationMenuAdapter) list.getAdapter();
		assertEquals(7, adapter.getCount());

		// A null view is enough for the click; the adapter's current position, the header title
		// and the row must all then show the section at position 2.
		list.performItemClick(null, 2, 0);
		assertEquals(2, adapter.getCurrentPos());
		assertEquals("Near me", ((TextView) activity.findViewById(R.id.tv_header_title)).getText().toString());
		View row = adapter.getView(2, null, list);
		assertEquals("Near me", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(0xFFFF0000, background(row));
		// An unchosen row keeps a fully transparent background, colour 0.
		assertEquals(0, background(adapter.getView(0, null, list)));
		float density = activity.getResources().getDisplayMetrics().scaledDensity;
		// Text size is compared in pixels: 27 times scaledDensity, within 0.01.
		assertEquals(27 * density, ((TextView) row.findViewById(R.id.tv_title)).getTextSize(), 0.01);
		assertTrue(((ImageView) row.findViewById(R.id.imv)).getDrawable() != null);
	}

	@Test
	public void popUpMenuShowsSectionsWithTheCurrentOneBold() {
		DashboardFragmentActivity activity = Robolectric.buildActivity(DashboardFragmentActivity.class).setup().get();
		// The bold row expected below is index 1, so SECTION_EVENTS is taken to be position 1.
		activity.selectSection(DashboardFragmentActivity.SECTION_EVENTS);
		activity.findViewById(R.id.btn_menu).performClick();

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = dialog.getListView();
		ListAdapter adapter = list.getAdapter();
		assertTrue(adapter instanceof NavigationPopUpMenuAdapter);
		assertEquals(7, adapter.getCount());
		TextView current = (TextView) adapter.getView(1, null, list).findViewById(R.id.tv_title);
		TextView other = (TextView) adapter.getView(0, null, list).findViewById(R.id.tv_title);
		assertEquals(Typeface.BOLD, current.getTypeface().getStyle());
		assertEquals(Typeface.NORMAL, other.getTypeface().getStyle());

		// Clicking position 4 in the pop-up must also move the side menu's current position, so
		// both menus share one selection.
		list.performItemClick(null, 4, 0);
		NavigationMenuAdapter side = (NavigationMenuAdapter) ((ListView) activity.findViewById(R.id.lv_menu)).getAdapter();
		assertEquals(4, side.getCurrentPos());
	}
}
