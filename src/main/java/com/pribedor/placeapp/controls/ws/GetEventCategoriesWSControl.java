/*
 * Asks the place web service for the event categories of an article in a language and turns its
 * answer into EventCategory objects. getEventCategories starts the request and the listener
 * receives the answer, which parseEventCategories then reads.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.EventCategory;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetEventCategoriesWSControl extends BaseWSControlImpl {

	public GetEventCategoriesWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void getEventCategories(long articleId, String defaultLanguage, String language) {
		// A later call on the same control replaces the communicator that cancel reaches.
		call(WebServiceFlag.GET_EVENT_CATEGORY, "GetEventCategories", "articleid", String.valueOf(articleId),
				"defaultlanguage", defaultLanguage, "language", language);
	}

	/**
	 * An unreadable answer gives an empty list; a result whose id is missing or not a number
	 * throws NumberFormatException.
	 */
	public List<EventCategory> parseEventCategories(String response) {
		List<EventCategory> categories = new ArrayList<>();
		for (Map<String, String> row : parseResults(response)) {
			EventCategory category = new EventCategory();
			category.setId(Long.parseLong(row.get("id")));
			category.setTitle(row.get("title"));
			categories.add(category);
		}
		return categories;
	}
}
