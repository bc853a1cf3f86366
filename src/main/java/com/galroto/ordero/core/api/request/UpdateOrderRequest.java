/*
 * Carries an order status change: the restaurant and order ids feed the URL, and the exposed reply
 * text, imei and status form the JSON body after a range check.
 */
package com.galroto.ordero.core.api.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import org.json.JSONObject;

public class UpdateOrderRequest extends BaseRequest {

    @Expose
    private String responseText;

    @Expose
    private String imei;

    @Expose
    private String status;

    private String restaurantId;
    private String orderId;

    public UpdateOrderRequest(String restaurantId, String orderId, String responseText, String imei, String statusId) {
        this.restaurantId = restaurantId;
        this.orderId = orderId;
        this.responseText = responseText;
        this.imei = imei;
        this.status = statusId;
    }

    public JSONObject getParameters() throws Throwable {
        // Status must parse to an integer from -1 to 4, e.g. "4" passes and "5" throws; a null
        // status or non-numeric text makes Integer.valueOf throw NumberFormatException instead.
        if (getOrderId() == null || Integer.valueOf(getStatus()) < -1 || Integer.valueOf(getStatus()) > 4)
            throw new Throwable("ORDER STATUS IS NOT VALID!");
        Gson gSonBuilder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String jsonString = gSonBuilder.toJson(this);
        return new JSONObject(jsonString);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRestaurandID() {
        return restaurantId;
    }

    public String getStatus() {
        return status;
    }
}
