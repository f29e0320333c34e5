/*
 * Mutable record of the signed-in CRM client: ids, email, current project name and begin date,
 * version numbers per area and access flags. Setters fill it, and only the id has a getter, which
 * CRMClientConfigsHelper saves as the stored user id.
 */
package com.pribedor.placeapp.objects.crmclient;

/**
 * The signed-in CRM client.
 */
public class UserInfo {
	private String id, email, clientId, crmId, projectName;
	/**
	 * Template and project versions sit beside the four section versions that the client Project
	 * also carries.
	 */
	private long templateVersion, projectVersion, messageVersion, billVersion, ticketVersion, documentVersion, projectBegin;
	/**
	 * Four flags, without the quote flag the client Project has.
	 */
	private boolean bill, ticket, message, doc;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public void setEmail(String email) { this.email = email; }
	public void setClientId(String clientId) { this.clientId = clientId; }
	public void setCrmId(String crmId) { this.crmId = crmId; }
	public void setTemplateVersion(long templateVersion) { this.templateVersion = templateVersion; }
	public void setBill(boolean bill) { this.bill = bill; }
	public void setTicket(boolean ticket) { this.ticket = ticket; }
	public void setMessage(boolean message) { this.message = message; }
	public void setDoc(boolean doc) { this.doc = doc; }
	public void setProjectVersion(long projectVersion) { this.projectVersion = projectVersion; }
	public void setMessageVersion(long messageVersion) { this.messageVersion = messageVersion; }
	public void setBillVersion(long billVersion) { this.billVersion = billVersion; }
	public void setTicketVersion(long ticketVersion) { this.ticketVersion = ticketVersion; }
	public void setDocumentVersion(long documentVersion) { this.documentVersion = documentVersion; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public void setProjectBegin(long projectBegin) { this.projectBegin = projectBegin; }
}
