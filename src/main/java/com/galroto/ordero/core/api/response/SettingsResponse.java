/*
 * Gson-mapped settings reply holding the lastChange value, deliveryTax, minDeliveryValue, a
 * Currency and a promotion list of articles. Each field is read from the JSON key named on it.
 */
package com.galroto.ordero.core.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galroto.ordero.core.api.components.Article;
import com.galroto.ordero.core.api.components.Currency;

import java.util.List;

public class SettingsResponse {

	private static final String TAG = SettingsResponse.class.getSimpleName();

	@Expose
	@SerializedName("lastChange")
	private long lastChange;
	@Expose
	@SerializedName("deliveryTax")
	private double deliveryTax;
	@Expose
	@SerializedName("minDeliveryValue")
	private double minDeliveryValue;
	/**
	 * The currency object arrives under the JSON key "cd", not "currency", and its own fields use
	 * further short keys.
	 */
	@Expose
	@SerializedName("cd")
	private Currency currency;
	@Expose
	@SerializedName("promotionList")
	private List<Article> promotionList;

	public Currency getCurrency() {
		return currency;
	}

	public double getDeliveryTax() {
		return deliveryTax;
	}

	public long getLastChange() {
		return lastChange;
	}

	public double getMinDeliveryValue() {
		return minDeliveryValue;
	}

	public List<Article> getPromotionList() {
		return promotionList;
	}

}
