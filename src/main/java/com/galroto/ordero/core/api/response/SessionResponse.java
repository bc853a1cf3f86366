/*
 * Holds the manager and token read from a session reply. Neither field carries an @Expose
 * annotation.
 */
package com.galroto.ordero.core.api.response;

import com.galroto.ordero.core.api.components.Manager;

public class SessionResponse {

	private Manager manager;
	private String token;

	public Manager getManager() {
		return manager;
	}

	public String getToken() {
		return token;
	}
}
