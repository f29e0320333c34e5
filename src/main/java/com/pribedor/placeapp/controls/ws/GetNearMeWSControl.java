/*
 * Asks the place web service for nearby places and turns its reply into MyContact rows. getNearMe
 * starts the GET_NEAR_ME call through the inherited call method, and a caller such as
 * NearMeFragment hands the response it gets back to parseNearMe.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;
import android.location.Location;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.MyContact;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetNearMeWSControl extends BaseWSControlImpl {

	public GetNearMeWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	/** The places nearest the location first; all of them when it is null. */
	public void getNearMe(Location location) {
		// Without a position the request goes out with no coordinates; otherwise latitude and
		// longitude are sent as decimal strings from String.valueOf.
		if (location == null)
			call(WebServiceFlag.GET_NEAR_ME, "GetNearMe");
		else
			call(WebServiceFlag.GET_NEAR_ME, "GetNearMe", "latitude", String.valueOf(location.getLatitude()),
					"longitude", String.valueOf(location.getLongitude()));
	}

	/**
	 * Each row from parseResults becomes one MyContact built from its title, name, address and tel
	 * keys; an empty result gives an empty list.
	 */
	public List<MyContact> parseNearMe(String response) {
		List<MyContact> contacts = new ArrayList<>();
		for (Map<String, String> row : parseResults(response))
			contacts.add(new MyContact(row.get("title"), row.get("name"), row.get("address"), row.get("tel")));
		return contacts;
	}
}
