package com.pribedor.placeapp.objects.inventory;

/**
 * A store of the inventory server, known by its location; equal stores are the same row.
 */
public class Store {
	private final String location;

	public Store(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Store && location.equals(((Store) o).location);
	}

	@Override
	public int hashCode() {
		return location.hashCode();
	}
}
