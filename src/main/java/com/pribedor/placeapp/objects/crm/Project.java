/*
 * Mutable CRM project record linking a company and a contact to numeric ids, a begin date and
 * codes for type, status, step and priority, plus a name and comment. Every field has a plain
 * getter and setter, and getContactId reads through the linked contact.
 */
package com.pribedor.placeapp.objects.crm;

public class Project {
	/**
	 * All plain longs starting at 0; this class gives the codes no meaning and checks no ranges.
	 */
	private long id, projectType, dateBegin, status, stepId, priorityLevel;
	private String name, projectComment;
	private Company company;
	private Contact contact;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public long getProjectType() { return projectType; }
	public void setProjectType(long projectType) { this.projectType = projectType; }
	public long getDateBegin() { return dateBegin; }
	public void setDateBegin(long dateBegin) { this.dateBegin = dateBegin; }
	public long getStatus() { return status; }
	public void setStatus(long status) { this.status = status; }
	public long getStepId() { return stepId; }
	public void setStepId(long stepId) { this.stepId = stepId; }
	public long getPriorityLevel() { return priorityLevel; }
	public void setPriorityLevel(long priorityLevel) { this.priorityLevel = priorityLevel; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getProjectComment() { return projectComment; }
	public void setProjectComment(String projectComment) { this.projectComment = projectComment; }
	public Company getCompany() { return company; }
	public void setCompany(Company company) { this.company = company; }
	public Contact getContact() { return contact; }
	public void setContact(Contact contact) { this.contact = contact; }
	/**
	 * Reads through the contact, so it throws NullPointerException until setContact has been given
	 * a non-null contact.
	 */
	public long getContactId() { return contact.getId(); }
}
