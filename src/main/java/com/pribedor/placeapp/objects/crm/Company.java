/*
 * Mutable CRM company record of three ids and address parts, each with a plain getter and setter.
 * Until set, the ids are 0 and the texts null.
 */
package com.pribedor.placeapp.objects.crm;

public class Company {
	/**
	 * The category and origin ids are plain longs; nothing here checks them against other records.
	 */
	private long id, categoryId, originId;
	private String name, address, zip, ville, country;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public long getCategoryId() { return categoryId; }
	public void setCategoryId(long categoryId) { this.categoryId = categoryId; }
	public long getOriginId() { return originId; }
	public void setOriginId(long originId) { this.originId = originId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getZip() { return zip; }
	public void setZip(String zip) { this.zip = zip; }
	public String getVille() { return ville; }
	public void setVille(String ville) { this.ville = ville; }
	public String getCountry() { return country; }
	public void setCountry(String country) { this.country = country; }
}
