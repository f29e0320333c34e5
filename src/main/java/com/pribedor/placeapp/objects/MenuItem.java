/*
 * Immutable menu entry pairing a title with an int resource id and a url, all set once in the
 * constructor.
 */
package com.pribedor.placeapp.objects;

public class MenuItem {
	private String title;
	private int resourceID;
	private String url;

	public MenuItem(String title, int resourceID, String url) {
		this.title = title;
		this.resourceID = resourceID;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public int getResourceID() {
		return resourceID;
	}

	public String getUrl() {
		return url;
	}
}
