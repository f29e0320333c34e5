/*
 * Asks the place web service for an article's events in one category and language, then turns the
 * answer into Event objects. getEvents starts the request and parseEvents reads the answer the
 * listener receives.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.Event;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetEventsLanguageWSControl extends BaseWSControlImpl {

	public GetEventsLanguageWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void getEvents(long articleId, long categoryId, String defaultLanguage, String language) {
		// Starting a second request replaces the communicator that cancel stops.
		call(WebServiceFlag.GET_EVENT_LANGUAGE, "GetEventsLanguage", "articleid", String.valueOf(articleId),
				"categoryid", String.valueOf(categoryId), "defaultlanguage", defaultLanguage, "language", language);
	}

	/**
	 * A start or end date that is missing or not in SOAP_DATE form becomes 0; an unreadable answer
	 * gives no events.
	 */
	public List<Event> parseEvents(String response) {
		List<Event> events = new ArrayList<>();
		for (Map<String, String> row : parseResults(response))
			events.add(new Event(row.get("title"), getSOAPDateLong(row.get("startdate")),
					getSOAPDateLong(row.get("enddate"))));
		return events;
	}
}
