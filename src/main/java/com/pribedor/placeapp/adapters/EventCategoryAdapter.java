/*
 * Shows each event category's title in a single-line list row.
 */
package com.pribedor.placeapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pribedor.placeapp.objects.EventCategory;

import java.util.List;

public class EventCategoryAdapter extends ArrayAdapter<EventCategory> {

	public EventCategoryAdapter(Context context, List<EventCategory> categories) {
		super(context, android.R.layout.simple_list_item_1, categories);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView inflates or reuses the simple_list_item_1 TextView and fills it from
		// toString(); the title then overwrites that text.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getTitle());
		return view;
	}
}
