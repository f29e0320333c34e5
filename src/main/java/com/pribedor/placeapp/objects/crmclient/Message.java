/*
 * Mutable client message record; creator, body, attached file and owning project id are text and
 * the date a long, each with a plain getter and setter and no field checked.
 */
package com.pribedor.placeapp.objects.crmclient;

public class Message {
	private String id, creator, message, file, projectId;
	private long date;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public long getDate() { return date; }
	public void setDate(long date) { this.date = date; }
	public String getCreator() { return creator; }
	public void setCreator(String creator) { this.creator = creator; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getFile() { return file; }
	public void setFile(String file) { this.file = file; }
	public String getProjectId() { return projectId; }
	public void setProjectId(String projectId) { this.projectId = projectId; }
}
