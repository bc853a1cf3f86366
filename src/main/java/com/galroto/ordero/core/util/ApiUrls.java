package com.galroto.ordero.core.util;

/**
 * Endpoints are non-final statics, so any code can repoint them at runtime.
 */
public class ApiUrls {

    public static String updateUserUrl = "https://backend.example/app/updateUser";
    public static String userDataUrl = "https://backend.example/app/getUserData";
    public static String restaurantListUrl = "https://backend.example/restaurant/all";
    public static String managerLoginUrl = "https://backend.example/manager/login";
    public static String facebookAuthUrl = "https://backend.example/auth/facebook";
    public static String googleAuthUrl = "https://backend.example/auth/android/google";
}
