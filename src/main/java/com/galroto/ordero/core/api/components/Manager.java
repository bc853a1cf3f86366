package com.galroto.ordero.core.api.components;

import com.google.gson.annotations.Expose;

/**
 * The manager's account as the login answer gives it. id is the manager's own id, used as the
 * manager segment of the API paths, and restaurantId the restaurant the manager runs. token is the
 * push token.
 */
public class Manager {

    @Expose
    private String id;
    @Expose
    private String restaurantId;
    @Expose
    private String firstName;
    @Expose
    private String lastName;
    @Expose
    private String phone;
    @Expose
    private String email;
    @Expose
    private String token;

    public String getId() {
        return id;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
