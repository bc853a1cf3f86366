/*
 * Gson-mapped reply whose orders list is returned by getOrderList. The list stays null if the key
 * is absent.
 */
package com.galroto.ordero.core.api.response;

import com.google.gson.annotations.Expose;
import com.galroto.ordero.core.api.components.Order;

import java.util.List;

public class OrderListResponse {

	private static final String TAG = OrderListResponse.class.getSimpleName();

	@Expose
	private List<Order> orders;

	public List<Order> getOrderList() {
		return orders;
	}

}
