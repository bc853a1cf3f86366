/*
 * Carries the login credentials and converts them into the JSONObject the login call sends, with
 * the keys username and password.
 */
package com.galroto.ordero.core.api.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of the manager's login: the user name and password typed at login.
 */
public class LoginRequest extends BaseRequest {

    @Expose
    private String username;
    @Expose
    private String password;

    public LoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public JSONObject getParameters() throws JSONException {
        Gson gSonBuilder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String jsonString = gSonBuilder.toJson(this);
        return new JSONObject(jsonString);
    }
}
