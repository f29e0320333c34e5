/*
 * Mutable client ticket record with text ids, category name, title, description and code, two file
 * slots, open and close dates, a flag and a status, each with a plain getter and setter and no
 * checks.
 */
package com.pribedor.placeapp.objects.crmclient;

public class Ticket {
	/**
	 * file and file1 are two independent attachment slots.
	 */
	private String id, projectId, categoryName, title, description, code, file, file1;
	/**
	 * Both dates are longs starting at 0 until set.
	 */
	private long date, closeDate;
	private boolean blouquant;
	/**
	 * An int code this class does not interpret.
	 */
	private int status;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getProjectId() { return projectId; }
	public void setProjectId(String projectId) { this.projectId = projectId; }
	public String getCategoryName() { return categoryName; }
	public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
	public long getDate() { return date; }
	public void setDate(long date) { this.date = date; }
	public boolean isBlouquant() { return blouquant; }
	public void setBlouquant(boolean blouquant) { this.blouquant = blouquant; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public long getCloseDate() { return closeDate; }
	public void setCloseDate(long closeDate) { this.closeDate = closeDate; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public String getFile() { return file; }
	public void setFile(String file) { this.file = file; }
	public String getFile1() { return file1; }
	public void setFile1(String file1) { this.file1 = file1; }
}
