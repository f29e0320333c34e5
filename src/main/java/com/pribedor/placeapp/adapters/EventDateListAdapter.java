/*
 * Adapts pairs of a date label and that day's events for a two-line list row.
 */
package com.pribedor.placeapp.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pribedor.placeapp.objects.Event;

import java.util.List;

/** A row per date: the date, then the titles of that day's events. */
public class EventDateListAdapter extends ArrayAdapter<Pair<String, List<Event>>> {

	public EventDateListAdapter(Context context, List<Pair<String, List<Event>>> dates) {
		super(context, android.R.layout.simple_list_item_2, dates);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only its two texts are rewritten below.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		Pair<String, List<Event>> date = getItem(position);
		StringBuilder titles = new StringBuilder();
		// Joins the titles with newlines and no trailing one, so "A" and "B" give "A\nB". An empty
		// event list leaves the second line blank.
		for (Event event : date.second)
			titles.append(titles.length() == 0 ? "" : "\n").append(event.getTitle());
		((TextView) convertView.findViewById(android.R.id.text1)).setText(date.first);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(titles);
		return convertView;
	}
}
