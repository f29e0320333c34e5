/*
 * Mutable client document record holding its id, title, file and project id as text and its date
 * as a long, each with a plain getter and setter.
 */
package com.pribedor.placeapp.objects.crmclient;

public class Document {
	private String id, title, file, projectId;
	private long date;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public long getDate() { return date; }
	public void setDate(long date) { this.date = date; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getFile() { return file; }
	public void setFile(String file) { this.file = file; }
	public String getProjectId() { return projectId; }
	public void setProjectId(String projectId) { this.projectId = projectId; }
}
