/*
 * Mutable CRM contact record: ids, a company, a civility field, first and last name, email and two
 * phone numbers, each with a plain getter and setter and no checks. Longs start at 0 and
 * references at null.
 */
package com.pribedor.placeapp.objects.crm;

public class Contact {
	private long id, userCategoryId;
	/**
	 * Held by reference, so a contact and a project given the same Company object see each other's
	 * changes to it.
	 */
	private Company company;
	/**
	 * All free text with no format check; tel and tel2 are two independent phone slots.
	 */
	private String cilvilite, firstName, lastName, email, tel, tel2;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public long getUserCategoryId() { return userCategoryId; }
	public void setUserCategoryId(long userCategoryId) { this.userCategoryId = userCategoryId; }
	public Company getCompany() { return company; }
	public void setCompany(Company company) { this.company = company; }
	public String getCilvilite() { return cilvilite; }
	public void setCilvilite(String cilvilite) { this.cilvilite = cilvilite; }
	public String getFirstName() { return firstName; }
	public void setFirstName(String firstName) { this.firstName = firstName; }
	public String getLastName() { return lastName; }
	public void setLastName(String lastName) { this.lastName = lastName; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getTel() { return tel; }
	public void setTel(String tel) { this.tel = tel; }
	public String getTel2() { return tel2; }
	public void setTel2(String tel2) { this.tel2 = tel2; }
}
