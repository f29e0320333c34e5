package com.pribedor.placeapp.objects.inventory;

/**
 * A counted line of a store; error is the server's text when it refused the line.
 */
public class Inventory {
	private final long id;
	private final String location;
	private final String itemNum;
	private final int quantity;
	private String error;

	public Inventory(long id, String location, String itemNum, int quantity, String error) {
		this.id = id;
		this.location = location;
		this.itemNum = itemNum;
		this.quantity = quantity;
		this.error = error;
	}

	public long getId() {
		return id;
	}

	public String getLocation() {
		return location;
	}

	public String getItemNum() {
		return itemNum;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
