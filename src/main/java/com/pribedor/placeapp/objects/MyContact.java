/*
 * Immutable contact card of title, name, address and phone text, set once through the constructor
 * and only read afterwards; any field given null stays null.
 */
package com.pribedor.placeapp.objects;

public class MyContact {
	private final String title;
	private final String name;
	private final String address;
	private final String tel;

	public MyContact(String title, String name, String address, String tel) {
		this.title = title;
		this.name = name;
		this.address = address;
		this.tel = tel;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}
}
