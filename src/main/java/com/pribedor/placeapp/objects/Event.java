/*
 * Immutable event with a title and start and end times, read by the events list, which formats
 * both dates.
 */
package com.pribedor.placeapp.objects;

/** An event; its dates are epoch milliseconds. */
public class Event {
	private final String title;
	private final long startDate;
	private final long endDate;

	public Event(String title, long startDate, long endDate) {
		this.title = title;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	public String getTitle() {
		return title;
	}

	public long getStartDate() {
		return startDate;
	}

	public long getEndDate() {
		return endDate;
	}
}
