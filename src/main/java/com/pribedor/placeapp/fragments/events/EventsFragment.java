/*
 * Lists the stored events of one category as plain text rows. setCategory must run before
 * initComponents, which loads the category's events from the events table, builds one string per
 * event, sets them on the list and shows the no-data text when there are none.
 */
package com.pribedor.placeapp.fragments.events;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pribedor.placeapp.controls.db.EventsTableAdapter;
import com.pribedor.placeapp.fragments.BaseFragment;
import com.pribedor.placeapp.objects.Event;
import com.pribedor.placeapp.objects.EventCategory;
import com.sikiwis.allianzcie.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The stored events of one category (id 0: all): title, then start and end. */
public class EventsFragment extends BaseFragment {
	private EventCategory mCategory;

	/**
	 * Required before initComponents, which calls getId on it.
	 */
	public void setCategory(EventCategory category) {
		mCategory = category;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	protected void initComponents() {
		// Short date and time style of the device locale, applied to the epoch-millisecond dates
		// in the device time zone.
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		List<String> rows = new ArrayList<>();
		// Each row is the title, a line break, then start and end joined by a dash, for example a
		// title line followed by start - end.
		for (Event event : new EventsTableAdapter(getActivity()).getEvents(mCategory.getId()))
			rows.add(event.getTitle() + "\n" + format.format(new Date(event.getStartDate())) + " - "
					+ format.format(new Date(event.getEndDate())));
		((ListView) getView().findViewById(R.id.list))
				.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
		// An empty category leaves the list empty and reveals the no-data text; nothing here hides
		// it again.
		if (rows.isEmpty())
			getView().findViewById(R.id.tv_nodata).setVisibility(View.VISIBLE);
	}

	@Override
	protected void addListener() {
	}
}
