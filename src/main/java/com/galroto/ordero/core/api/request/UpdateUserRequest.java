/*
 * Builds the body for updating a manager's profile, filled from a Manager, from a token alone, or
 * with the token set later through setToken.
 */
package com.galroto.ordero.core.api.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.galroto.ordero.core.api.components.Manager;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserRequest extends BaseRequest {
    @Expose
    protected String firstName;
    @Expose
    protected String lastName;
    @Expose
    protected String phone;
    @Expose
    protected String token;

    public UpdateUserRequest(Manager manager) {
        token = manager.getToken();
        firstName = manager.getFirstName();
        lastName = manager.getLastName();
        phone = manager.getPhone();
    }

    public UpdateUserRequest(String token) {
        this.token = token;
    }

    public UpdateUserRequest() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Gson skips null fields by default, so a request built from a token alone sends only the
     * token; the four exposed fields are all it can send.
     */
    public JSONObject getParameters() throws JSONException {
        Gson gSonBuilder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String jsonString = gSonBuilder.toJson(this);
        return new JSONObject(jsonString);
    }
}
