/*
 * Holds the two values of the request and turns them into a JSONObject whose keys are the field
 * names as written, restaurantID and date.
 */
package com.galroto.ordero.core.api.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body asking for the articles of a restaurant changed after date (milliseconds).
 */
public class CartRequest extends BaseRequest {

    @Expose
    private String restaurantID;
    @Expose
    private String date;

    public CartRequest(String restaurantID, String date) {
        this.restaurantID = restaurantID;
        this.date = date;
    }

    public JSONObject getParameters() throws JSONException {
        Gson gSonBuilder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String jsonString = gSonBuilder.toJson(this);
        return new JSONObject(jsonString);
    }
}
