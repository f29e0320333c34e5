/*
 * Mutable client bill record: id, title, url and owning project id as text, a long date and an int
 * status code that nothing here interprets, each with a plain getter and setter.
 */
package com.pribedor.placeapp.objects.crmclient;

public class Bill {
	private String id, title, url, projectId;
	private long date;
	private int status;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public long getDate() { return date; }
	public void setDate(long date) { this.date = date; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getProjectId() { return projectId; }
	public void setProjectId(String projectId) { this.projectId = projectId; }
}
