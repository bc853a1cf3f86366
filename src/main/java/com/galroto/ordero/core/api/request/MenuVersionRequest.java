/*
 * Carries a restaurant id and a version string and serializes them into a JSONObject with the keys
 * restaurantID and version.
 */
package com.galroto.ordero.core.api.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body asking for a restaurant's menu settings and last change.
 */
public class MenuVersionRequest extends BaseRequest {

    @Expose
    private String restaurantID;
    @Expose
    private String version;

    public MenuVersionRequest(String restaurantID, String version) {
        this.restaurantID = restaurantID;
        this.version = version;
    }

    /**
     * The Gson string is reparsed by org.json, so the caller gets a JSONObject it can still
     * change; Gson's default settings drop null fields.
     */
    public JSONObject getParameters() throws JSONException {
        Gson gSonBuilder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String jsonString = gSonBuilder.toJson(this);
        return new JSONObject(jsonString);
    }
}
