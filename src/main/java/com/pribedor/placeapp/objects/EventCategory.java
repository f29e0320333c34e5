/*
 * Mutable event category with an id, title and logo; the events list passes its id to the events
 * table to pick its events.
 */
package com.pribedor.placeapp.objects;

public class EventCategory {
	private long id;
	private String title;
	private String logo;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
