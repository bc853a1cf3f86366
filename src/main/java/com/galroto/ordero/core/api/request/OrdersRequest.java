/*
 * Holds the filters for the manager order list and serializes them to a JSON body.
 */
package com.galroto.ordero.core.api.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import org.json.JSONException;
import org.json.JSONObject;

public class OrdersRequest extends BaseRequest {

    @Expose
    private boolean all;
    @Expose
    private String restaurantID;
    @Expose
    private String imei;
    @Expose
    private String orderID;
    @Expose
    private String status;
    @Expose
    private String startDate;
    @Expose
    private String endDate;

    public OrdersRequest(boolean all, String restaurantID, String imei, String orderID,
                         String status, String startDate, String endDate) {
        this.all = all;
        this.restaurantID = restaurantID;
        this.imei = imei;
        this.orderID = orderID;
        this.status = status;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Every field is exposed, so all seven can go into the body. Gson drops null strings by
     * default, while the boolean all is always written; e.g. setting only restaurantID "r7" gives
     * {"all":false,"restaurantID":"r7"}.
     */
    public JSONObject getParameters() throws JSONException {
        Gson gSonBuilder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String jsonString = gSonBuilder.toJson(this);
        return new JSONObject(jsonString);
    }
}
