/*
 * Builds and dispatches the backend calls. Each public method turns its arguments into a URL under
 * ApiUrls.server (or the fixed login URL) and a JSON body taken from a request object. It wraps
 * them in an ApiRequest typed with the expected response class and hands the caller's callback to
 * it. Results arrive later on that callback; the methods return once the request is queued. The
 * token argument passed to execute becomes the x-access-token header: an imei for the menu calls,
 * a token for manager calls, and none for item changes and login. Every call except getUserData
 * uses POST.
 */
package com.galroto.ordero.core.api;

import android.content.Intent;

import com.android.volley.Request;
import com.galroto.ordero.core.ContextHolder;
import com.galroto.ordero.core.api.request.CartRequest;
import com.galroto.ordero.core.api.request.CarteRequest;
import com.galroto.ordero.core.api.request.LoginRequest;
import com.galroto.ordero.core.api.request.MenuVersionRequest;
import com.galroto.ordero.core.api.request.OrdersRequest;
import com.galroto.ordero.core.api.request.UpdateOrderRequest;
import com.galroto.ordero.core.api.request.UpdateUserRequest;
import com.galroto.ordero.core.api.request.UserDataRequest;
import com.galroto.ordero.core.api.response.CarteResponse;
import com.galroto.ordero.core.api.response.CartResponse;
import com.galroto.ordero.core.api.response.Customer;
import com.galroto.ordero.core.api.response.ManagerResponse;
import com.galroto.ordero.core.api.response.OrderListResponse;
import com.galroto.ordero.core.api.response.OrderStatusResponse;
import com.galroto.ordero.core.api.response.SessionResponse;
import com.galroto.ordero.core.api.response.SettingsResponse;
import com.galroto.ordero.core.util.ApiUrls;
import com.galroto.ordero.core.util.Logger;

/**
 * Singleton entry point for the backend calls. Each method builds a URL and a JSON body, then
 * queues an ApiRequest. Anything thrown while building or queueing, including a Throwable, is only
 * logged, so the callback is not invoked in that case, except for an update that updateOrder
 * rejects.
 */
public class ApiClient {

    private static final String TAG = ApiClient.class.getSimpleName();
    private static ApiClient instance;

    private ApiClient() {
    }

    /**
     * Lazily creates the shared instance on the first call; the client keeps no per-call state, so
     * all callers share it.
     */
    public static ApiClient getInstance() {
        if (instance == null)
            instance = new ApiClient();
        return instance;
    }

    //***************************************GET****************************************

    public void getChangedItemsFromDate(String date, ApiRequest.Callback callback, String restaurantId) {
        // The CartRequest built from restaurantId and date supplies the body, no token header is
        // sent, and the reply is parsed as CartResponse.
        try {
            String url = ApiUrls.server + "/restaurant/ReturnChangedItemsFromDate";
            CartRequest cartRequest =
                    new CartRequest(restaurantId, date);

            ApiRequest apiRequest = new ApiRequest<>(CartResponse.class, url, cartRequest.getParameters());
            apiRequest.execute(callback);
        } catch (Exception ex) {
            Logger.getInstance().logException(Logger.ERROR,TAG,"getChangedItemsFromDate",ex);
        } catch (Throwable t) {
            Logger.getInstance().log(Logger.ERROR,TAG,"Throwable getChangedItemsFromDate");
        }
    }

    public void getMenuItems(ApiRequest.Callback callback, String restaurantId, String imei) {
        // The device imei is passed as the access token, so it reaches the server in the
        // x-access-token header, while the body comes from CarteRequest.
        try {
            String url = ApiUrls.server + "/restaurant/OrderAppMenuItems";

            CarteRequest carteRequest =
                    new CarteRequest(restaurantId);

            ApiRequest apiRequest = new ApiRequest<>(CarteResponse.class, url, carteRequest.getParameters());
            apiRequest.execute(callback, imei);
        } catch (Exception ex) {
            Logger.getInstance().logException(Logger.ERROR,TAG,"getMenuItems",ex);
        } catch (Throwable t) {
            Logger.getInstance().log(Logger.ERROR,TAG,"Throwable getMenuItems");
        }
    }

    public void getMenuVersion(ApiRequest.Callback callback, String restaurantId, String version, String imei) {
        try {
            String url = ApiUrls.server + "/restaurant/OrderAppMenuVersion";

            MenuVersionRequest menuVersionRequest = new MenuVersionRequest(restaurantId, version);
            ApiRequest apiRequest = new ApiRequest<>(SettingsResponse.class, url, menuVersionRequest.getParameters());
            apiRequest.execute(callback, imei);
            // Returning here means the broadcast below runs only when building or queueing the
            // request threw; a queued request never triggers it from this method, whatever its
            // outcome.
            return;
        } catch (Exception ex) {
            Logger.getInstance().logException(Logger.ERROR,TAG,"getMenuVersion",ex);
        } catch (Throwable t) {
            Logger.getInstance().log(Logger.ERROR,TAG,"Throwable getMenuVersion");
        }
        // the request could not be sent, so listeners waiting for the menu are released
        ContextHolder.getInstance().getContext().sendBroadcast(new Intent().setAction("com.galroto.orderapp.menudownloaded"));
    }

    public void orderForManager(ApiRequest.Callback callback, OrdersRequest request,
                                String managerImei, String restaurantId, String token) {
        try {
            // The ids are joined into the path as given, e.g. "m1" and "r7" give
            // <server>/manager/m1/restaurant/r7/orders; the filters travel in the OrdersRequest
            // body.
            String url = ApiUrls.server + "/manager/" + managerImei + "/restaurant/" + restaurantId + "/orders";

            ApiRequest apiRequest = new ApiRequest<>(OrderListResponse.class, url, request.getParameters());
            apiRequest.execute(callback, token);
        } catch (Exception ex) {
            Logger.getInstance().logException(Logger.ERROR,TAG,"orderForManager",ex);
        } catch (Throwable t) {
            Logger.getInstance().log(Logger.ERROR,TAG,"Throwable orderForManager");
        }
    }

    public void getUserData(ApiRequest.Callback callback, UserDataRequest request, String managerId) {
        try {
            // All three ids come from the request, e.g. manager m1, restaurant r7 and user u3 give
            // .../manager/m1/restaurant/r7/user/u3; the request's body serializes to an empty
            // object.
            String url = ApiUrls.server + "/manager/" + request.getManagerImei() + "/restaurant/"
                    + request.getRestaurantID() + "/user/" + request.getImei();
            ApiRequest apiRequest = new ApiRequest<>(Customer.class, url, request.getParameters());
            // managerId is sent as the x-access-token header.
            apiRequest.execute(callback, managerId, Request.Method.GET);
        } catch (Exception ex) {
            Logger.getInstance().logException(Logger.ERROR,TAG,"getUserDataForOrder",ex);
        } catch (Throwable t) {
            Logger.getInstance().log(Logger.ERROR,TAG,"Throwable getUserData");
        }
    }

    //***************************************UPDATE****************************************

    public void updateOrder(ApiRequest.Callback callback, UpdateOrderRequest request, String managerImei,
                            String token) {
        try {
            // The restaurant and order ids appear only in the path; the body carries responseText,
            // imei and status.
            String url = ApiUrls.server + "/manager/" + managerImei + "/restaurant/"
                    + request.getRestaurandID() + "/order/" + request.getOrderId();

            // getParameters throws a Throwable for a missing order id or an out-of-range status.
            // It is caught below, logged and reported to the callback with code -1.
            ApiRequest apiRequest = new ApiRequest<>(OrderStatusResponse.class, url, request.getParameters());
            apiRequest.execute(callback, token);
        } catch (Exception ex) {
            // A null or non-numeric status with an order id set surfaces here as
            // NumberFormatException, so it is only logged and the callback hears nothing.
            Logger.getInstance().logException(Logger.ERROR,TAG,"updateOrder",ex);
        } catch (Throwable t) {
            Logger.getInstance().log(Logger.ERROR,TAG,"Throwable updateOrder");
            // Runs synchronously, before updateOrder returns, with the Throwable's text such as
            // "ORDER STATUS IS NOT VALID!".
            callback.onError(-1, t.getMessage());
        }
    }

    public void updateUser(ApiRequest.Callback callback, UpdateUserRequest request, String
            managerImei, String restaurantId, String token) {
        try {
            // The path ends with a slash after the restaurant id, e.g.
            // .../manager/m1/restaurant/r7/; the token argument becomes the header regardless of
            // any token field in the body.
            String url = ApiUrls.server + "/manager/" + managerImei + "/restaurant/" + restaurantId + "/";
            ApiRequest apiRequest = new ApiRequest<>(ManagerResponse.class, url, request.getParameters());
            apiRequest.execute(callback, token);
        } catch (Exception ex) {
            Logger.getInstance().logException(Logger.ERROR,TAG,"updateUser",ex);
        } catch (Throwable t) {
            Logger.getInstance().log(Logger.ERROR,TAG,"Throwable updateUser");
        }
    }

    //***************************************AUTHENTICATION****************************************

    public void login(ApiRequest.Callback callback, LoginRequest request) {
        try {
            // Posts to the fixed ApiUrls.managerLoginUrl rather than a path under ApiUrls.server,
            // with no token header, and parses the reply as SessionResponse.
            ApiRequest apiRequest = new ApiRequest<>(SessionResponse.class, ApiUrls.managerLoginUrl, request.getParameters());
            apiRequest.execute(callback);
        } catch (Exception ex) {
            Logger.getInstance().logException(Logger.ERROR,TAG,"loginManager",ex);
        } catch (Throwable t) {
            Logger.getInstance().log(Logger.ERROR,TAG,"Throwable loginManager");
        }
    }
}
