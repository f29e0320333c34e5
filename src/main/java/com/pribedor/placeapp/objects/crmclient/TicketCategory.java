/*
 * Mutable ticket category pairing a text id with a display name.
 */
package com.pribedor.placeapp.objects.crmclient;

public class TicketCategory {
	private String id, name;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
