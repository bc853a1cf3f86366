/*
 * Holds the three ids that getUserData places in the URL path.
 */
package com.galroto.ordero.core.api.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataRequest extends BaseRequest {
    private String managerImei;
    private String imei;
    private String restaurantID;

    public UserDataRequest(String managerImei, String userImei, String restaurantId) {
        this.managerImei = managerImei;
        this.imei = userImei;
        this.restaurantID = restaurantId;
    }

    public String getImei() {
        return imei;
    }

    public String getManagerImei() {
        return managerImei;
    }

    public String getRestaurantID() {
        return restaurantID;
    }

    public JSONObject getParameters() throws JSONException {
        Gson gSonBuilder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String jsonString = gSonBuilder.toJson(this);
        return new JSONObject(jsonString);
    }
}
