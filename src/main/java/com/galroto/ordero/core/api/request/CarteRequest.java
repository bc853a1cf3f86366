/*
 * Holds one restaurant id and serializes it through Gson into a JSONObject keyed restaurantID.
 */
package com.galroto.ordero.core.api.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body asking for the whole menu of a restaurant.
 */
public class CarteRequest extends BaseRequest {

    @Expose
    private String restaurantID;

    public CarteRequest(String restaurantID) {
        this.restaurantID = restaurantID;
    }

    /**
     * Builds a new Gson on each call and reparses its string output with org.json; a null id gives
     * an empty object.
     */
    public JSONObject getParameters() throws JSONException {
        Gson gSonBuilder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String jsonString = gSonBuilder.toJson(this);
        return new JSONObject(jsonString);
    }
}
