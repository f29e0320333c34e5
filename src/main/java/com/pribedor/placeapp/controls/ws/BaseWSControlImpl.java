package com.pribedor.placeapp.controls.ws;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class BaseWSControlImpl {

	/**
	 * The server's dates are SOAP dateTimes in local time, such as 2026-03-12T15:00:00; 0 when the
	 * text is not one.
	 */
	public static long getSOAPDateLong(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(date).getTime();
		} catch (ParseException | NullPointerException e) {
			return 0;
		}
	}
}
