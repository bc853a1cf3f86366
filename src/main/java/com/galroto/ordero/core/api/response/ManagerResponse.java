package com.galroto.ordero.core.api.response;

import com.google.gson.annotations.Expose;

/**
 * The manager's fields as the server holds them after an update.
 */
public class ManagerResponse {

	@Expose
	private String firstName;
	@Expose
	private String lastName;
	@Expose
	private String phone;
	@Expose
	private String token;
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

	public String getToken() {
		return token;
	}

	public String getEmail() {
		return email;
	}
}
