package com.galroto.ordero.core.api.response;

import com.google.gson.annotations.Expose;

/**
 * The customer who placed an order, as the user data call answers it.
 */
public class Customer {

	@Expose
	private String firstName;
	@Expose
	private String lastName;
	@Expose
	private String phone;
	@Expose
	private String email;

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}
}
