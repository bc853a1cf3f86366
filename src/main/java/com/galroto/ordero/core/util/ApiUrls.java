package com.galroto.ordero.core.util;

/**
 * Endpoints are non-final statics, so any code can repoint them at runtime.
 */
public class ApiUrls {

    /**
     * The backend's address: the API calls go to server, the images to fileServer.
     */
    public static String server = "https://backend.example";
    public static String fileServer = "http://backend.example";
    public static String updateUserUrl = "https://backend.example/app/updateUser";
    public static String userDataUrl = "https://backend.example/app/getUserData";
    public static String restaurantListUrl = "https://backend.example/restaurant/all";
    public static String managerLoginUrl = "https://backend.example/manager/login";
    public static String facebookAuthUrl = "https://backend.example/auth/facebook";
    public static String googleAuthUrl = "https://backend.example/auth/android/google";

    /**
     * Points every address at the server at url, for example "http://127.0.0.1:8080".
     */
    public static void setServer(String url) {
        server = url;
        fileServer = url;
        updateUserUrl = url + "/app/updateUser";
        userDataUrl = url + "/app/getUserData";
        restaurantListUrl = url + "/restaurant/all";
        managerLoginUrl = url + "/manager/login";
        facebookAuthUrl = url + "/auth/facebook";
        googleAuthUrl = url + "/auth/android/google";
    }
}
