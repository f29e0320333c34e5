/*
 * Immutable news item with a text id, title, photo, publish text and a long date, all set once
 * through the constructor. The id is read back through getID with that capitalisation, not getId.
 */
package com.pribedor.placeapp.objects;

public class News {
	private final String id;
	private final String title;
	private final String photo;
	private final long date;
	private final String newsTextPublish;

	/** date: epoch milliseconds. */
	public News(String id, String title, String photo, long date, String newsTextPublish) {
		this.id = id;
		this.title = title;
		this.photo = photo;
		this.date = date;
		this.newsTextPublish = newsTextPublish;
	}

	public String getID() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPhoto() {
		return photo;
	}

	public long getDate() {
		return date;
	}

	public String getNewsTextPublish() {
		return newsTextPublish;
	}
}
