/*
 * Mutable entry in a ticket's exchange: its own id, the ticket id it belongs to, type, creator,
 * content, file and a long date, each with a plain getter and setter.
 */
package com.pribedor.placeapp.objects.crmclient;

public class TicketExchange {
	/**
	 * type is free text; nothing here limits its values.
	 */
	private String id, ticketId, type, creator, content, file;
	private long date;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTicketId() { return ticketId; }
	public void setTicketId(String ticketId) { this.ticketId = ticketId; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public long getDate() { return date; }
	public void setDate(long date) { this.date = date; }
	public String getCreator() { return creator; }
	public void setCreator(String creator) { this.creator = creator; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getFile() { return file; }
	public void setFile(String file) { this.file = file; }
}
