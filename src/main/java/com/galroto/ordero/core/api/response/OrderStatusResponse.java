/*
 * Gson-mapped reply that pairs an order id, returned by getID, with its status string.
 */
package com.galroto.ordero.core.api.response;

import com.google.gson.annotations.Expose;

public class OrderStatusResponse {

	@Expose
	private String orderId;
	@Expose
	private String status;

	public String getID() {
		return orderId;
	}

	public String getStatus() {
		return status;
	}
}
