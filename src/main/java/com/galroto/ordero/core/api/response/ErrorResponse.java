/*
 * Gson-mapped error reply whose nested detail object holds a single message string.
 */
package com.galroto.ordero.core.api.response;

public class ErrorResponse {

	private ErrorDetail error;

	public ErrorDetail getError() {
		return error;
	}

	public class ErrorDetail {

		private String message;

		public String getMessage() {
			return message;
		}
	}
}
