/*
 * Mutable record of a client-side project: a text id and name, a begin date as a long, version
 * numbers for messages, bills, tickets and documents, and flags for five sections. Only id, name
 * and begin date have getters; the rest is stored through setters.
 */
package com.pribedor.placeapp.objects.crmclient;

/**
 * A project as its client sees it: which parts are open to the client, and their versions.
 */
public class Project {
	private String id, name;
	private long beginDate, messageVersion, billVersion, ticketVersion, documentVersion;
	/**
	 * Five flags but four versions: quote has a flag and no version.
	 */
	private boolean bill, quote, ticket, message, doc;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public long getBeginDate() { return beginDate; }
	public void setBeginDate(long beginDate) { this.beginDate = beginDate; }
	public void setMessageVersion(long messageVersion) { this.messageVersion = messageVersion; }
	public void setBillVersion(long billVersion) { this.billVersion = billVersion; }
	public void setTicketVersion(long ticketVersion) { this.ticketVersion = ticketVersion; }
	public void setDocumentVersion(long documentVersion) { this.documentVersion = documentVersion; }
	public void setBill(boolean bill) { this.bill = bill; }
	public void setQuote(boolean quote) { this.quote = quote; }
	public void setTicket(boolean ticket) { this.ticket = ticket; }
	public void setMessage(boolean message) { this.message = message; }
	public void setDoc(boolean doc) { this.doc = doc; }
}
