/*
 * Keeps the manager app's session state in one lazily created instance and keeps local menu and
 * order data in step with the server. syncMenu reads the settings, stores promotions, menu groups,
 * delivery prices and currency, and then picks a full menu download (loadMenuItems), an
 * incremental one (fetchMenu) or no download by comparing the stored menu update time with the
 * server's last change. loadOrders asks only for orders changed since the stored order update
 * time, saves them to OrderDatabase and rebuilds the in-memory list from it. Results reach the UI
 * through the "menudownloaded" and "pendingListChange" broadcasts and through ResultCallback, and
 * a 403 from an order or manager request calls logout.
 */
package com.galroto.ordero.manager.helper;

import android.content.Intent;

import com.galroto.ordero.core.api.ApiClient;
import com.galroto.ordero.core.api.ApiRequest;
import com.galroto.ordero.core.api.request.UpdateUserRequest;
import com.galroto.ordero.core.api.components.Currency;
import com.galroto.ordero.core.api.components.Manager;
import com.galroto.ordero.core.api.components.Order;
import com.galroto.ordero.core.api.components.Promotion;
import com.galroto.ordero.core.api.response.CarteResponse;
import com.galroto.ordero.core.api.response.CartResponse;
import com.galroto.ordero.core.api.response.ManagerResponse;
import com.galroto.ordero.core.api.response.OrderListResponse;
import com.galroto.ordero.core.api.response.SettingsResponse;
import com.galroto.ordero.core.api.request.OrdersRequest;
import com.galroto.ordero.core.database.OrderDatabase;
import com.galroto.ordero.core.util.Logger;
import com.galroto.ordero.manager.ManagerApplication;
import com.galroto.ordero.manager.activity.ManagerMainActivity;
import com.galroto.ordero.manager.push.FirebaseManagerManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * This class is holding important information through entire count of using the application.
 */
public class ManagerSession {

    private final static String LOG_TAG = ManagerSession.class.getSimpleName();
    private static ManagerSession instance;
    private int updateCount = 0;
    private final Map<String, Integer> itemCounts = new HashMap<>();
    /**
     * List of orders loaded for the current restaurant
     */
    private final List<Order> orders = new ArrayList<>();
    private Order currentOrder;
    /**
     * Stays null until setManager is called or updateManager gets a response; updateManager then
     * creates and stores a new Manager if none was set.
     */
    private Manager manager = null;
    /**
     * Filled from the settings response in syncMenu; until then getCurrencySymbol returns an empty
     * string.
     */
    private Currency currency = null;

    /**
     * Singleton pattern is used to supply one instance of this class to application.
     *
     * @return instance of this class
     */
    public synchronized static ManagerSession getInstance() {
        // The method is synchronized, so two threads calling it at the same moment still end up
        // sharing one instance.
        if (instance == null) {
            instance = new ManagerSession();
        }
        return instance;
    }

    private ManagerSession() {
    }

    private void loadMenuItems() {
        try {
            // Downloads the whole menu for the current restaurant. syncMenu uses it when the
            // stored menu time is 0, and fetchMenu uses it when active cartes are missing locally.
            ApiClient.getInstance().getMenuItems(new ApiRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    CarteResponse carteResponse = (CarteResponse) object;
                    if (carteResponse != null) {
                        try {
                            // A storage failure is only logged, and the menu update time below is
                            // then not written.
                            OrderDatabase.getInstance().storeMenu(carteResponse, getRestaurantId());
                            // Epoch milliseconds do not depend on the time zone. This value
                            // becomes the date that syncMenu later compares with the server's last
                            // change and passes to fetchMenu.
                            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                            PreferencesManager.getInstance().setMenuUpdateTime(c.getTimeInMillis());
                        } catch (Exception e) {
                            Logger.getInstance().logException(Logger.ERROR, LOG_TAG, "MenuItems", e);
                        }
                    }
                    // Sent whether or not a response body came, and also from onError, so screens
                    // waiting for the menu are released in both cases.
                    ManagerApplication.getInstance().sendBroadcast(new Intent().setAction("com.galroto.ordero.manager.menudownloaded"));
                }

                @Override
                public void onError(int status, String errorMessage) {
                    Logger.getInstance().logException(Logger.ERROR, LOG_TAG, "getMenuItems" + errorMessage, null);
                    ManagerApplication.getInstance().sendBroadcast(new Intent().setAction("com.galroto.ordero.manager.menudownloaded"));
                }
            }, getRestaurantId(), null);
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.ERROR, LOG_TAG, "getMenuItems", e);
        }
    }

    /**
     * Set current delivery price and save to Shared Preferences.
     *
     * @param price - double
     */
    public void setDeliveryPrice(double price) {
        PreferencesManager.getInstance().setDeliveryPrice((float) price);
    }

    /**
     * Remove order from current list of pending orders.
     *
     * @param id - int
     */
    public void removeOrder(int id) {
        // Only the first order with a matching id is removed, and the broadcast goes out only when
        // one was found. An unknown id leaves both the list and the listeners untouched.
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).getOrderId() == id) {
                orders.remove(i);

                ManagerApplication.getInstance().getApplicationContext().sendBroadcast(new Intent().setAction(
                        "com.galroto.ordero.manager.pendingListChange"));

                break;
            }
        }
    }

    public void fetchMenu(final long date) {
        // The date is sent as its decimal string, so a stored time of 5000 ms goes out as "5000".
        ApiClient.getInstance().getChangedItemsFromDate(date + "", new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object object) {
                CartResponse cartResponse = (CartResponse) object;
                // If the server names an active carte the database lacks, the changes cannot be
                // applied, so the full menu is reloaded and loadMenuItems sends the broadcast
                // later. Otherwise the active carte list is passed to deleteCartes and the changed
                // articles are stored.
                if (hasMissingCartes(cartResponse.getActiveCartes())) {
                    loadMenuItems();
                } else {
                    OrderDatabase.getInstance().deleteCartes(cartResponse.getActiveCartes());
                    OrderDatabase.getInstance().storeArticles(cartResponse.getArticles(),
                            getRestaurantId());
                    ManagerApplication.getInstance().sendBroadcast(new Intent().setAction("com.galroto.ordero.manager.menudownloaded"));
                }
            }

            @Override
            public void onError(int status, String errorMessage) {
                Logger.getInstance().logException(Logger.DEBUG, LOG_TAG, "MenuItems error:" + errorMessage, null);
                ManagerApplication.getInstance().sendBroadcast(new Intent().setAction("com.galroto.ordero.manager.menudownloaded"));
            }
        }, getRestaurantId());
    }

    /**
     * Send manager update request and apply the response to the current Manager.
     *
     * @param request - UpdateUserRequest
     */
    public void updateManager(final UpdateUserRequest request) {
        try {
            ApiClient.getInstance().updateUser(new ApiRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    ManagerResponse managerResponse = (ManagerResponse) object;
                    if (managerResponse != null) {
                        // Goes through the singleton rather than the enclosing instance. Both are
                        // the same object, because the constructor is private and getInstance is
                        // the only place that creates one.
                        Manager manager = ManagerSession.getInstance().getManager();
                        if (manager == null) {
                            manager = new Manager();
                            ManagerSession.getInstance().setManager(manager);
                        }

                        manager.setFirstName(managerResponse.getFirstName());
                        manager.setLastName(managerResponse.getLastName());
                        manager.setPhone(managerResponse.getPhone());
                        manager.setToken(managerResponse.getToken());
                        manager.setEmail(managerResponse.getEmail());
                    }
                }

                @Override
                public void onError(int status, String errorMessage) {
                    // A 403 is handled as a lost session: logout clears the stored credentials and
                    // opens the main screen before the error is logged.
                    if (status == 403) {
                        logout();
                    }
                    Logger.getInstance().logException(Logger.ERROR, LOG_TAG, "updateManager" + errorMessage, null);
                }
            }, request, getManagerUniqueId(), getRestaurantId(), PreferencesManager.getInstance().getAccessToken());
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.ERROR, LOG_TAG, "updateManager", e);
        }
    }

    /**
     * Set current Manager
     *
     * @param manager Manager Object
     */
    public void setManager(Manager manager) {
        this.manager = manager;
    }

    /**
     * Set current order the one that is viewed
     *
     * @param value order
     */
    public void setCurrentOrder(Order value) {
        currentOrder = value;
    }

    /**
     * Loading list of new Orders based on previous date time
     *
     * @param orderCallback Listener to receive result from this method
     */
    public void loadOrders(ResultCallback orderCallback) {
        long previousTime = PreferencesManager.getInstance().getOrderUpdateTime();
        // Captured before the request is sent, so orders that change while it runs fall after the
        // saved time and are fetched again by the next call.
        final long actualTime = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();

        //get active orders
        OrdersRequest ordersRequest;
        // getLongPreference returns -1 when no time is stored, so a first load sends true and no
        // date. With a stored time of 5000, it sends false and "5000".
        ordersRequest = new OrdersRequest(previousTime <= 0, getRestaurantId(), null, null, null,
                (previousTime > 0) ? String.valueOf(previousTime) : null, null);

        ApiRequest.Callback callback = new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object object) {
                OrderListResponse orderListResponse = (OrderListResponse) object;
                for (Order order : orderListResponse.getOrderList()) {
                    // Each returned order is saved, and one broadcast is sent for each pending
                    // order, so three pending orders in one response produce three broadcasts.
                    OrderDatabase.getInstance().saveOrder(order);

                    //if pending order broadcast pending list change
                    if (order.getStatus() == Order.APP_PENDING) {
                        ManagerApplication.getInstance().getApplicationContext().sendBroadcast(new Intent().setAction(
                                "com.galroto.ordero.manager.pendingListChange"));
                    }
                }
                // The new time is saved only on success. After an error, the next call asks again
                // from the same previous time.
                PreferencesManager.getInstance().setOrderUpdateTime(actualTime);
                // The list is rebuilt from the database rather than from the response, so it also
                // holds orders saved by earlier loads. If the database returns null, the previous
                // contents stay.
                List<Order> orderList = OrderDatabase.getInstance().getOrdersByDate(getRestaurantId());
                if (orderList != null) {
                    orders.clear();
                    orders.addAll(orderList);
                }
                if (orderCallback != null) {
                    // The callback receives the session's own list object, which later loads clear
                    // and refill.
                    orderCallback.onSuccess(orders);
                }
            }

            @Override
            public void onError(int status, String errorMessage) {
                Logger.getInstance().logException(Logger.DEBUG, LOG_TAG, "OrderForManager error", null);
                // Same 403 handling as in updateManager. The callback is still told about the
                // error afterwards.
                if (status == 403) {
                    logout();
                }
                if (orderCallback != null) {
                    orderCallback.onError(status, errorMessage);
                }
            }
        };
        ApiClient.getInstance().orderForManager(callback, ordersRequest, getManagerUniqueId(),
                getRestaurantId(), PreferencesManager.getInstance().getAccessToken());
    }

    /**
     * Check active carte ids against the database
     *
     * @param carteIds List of active carte ids
     * @return true if the whole menu has to be reloaded
     */
    public boolean hasMissingCartes(List<String> carteIds) {
        return OrderDatabase.getInstance().
                hasMissingCartes(carteIds);
    }

    /**
     * @return Current Manager
     */
    public Manager getManager() {
        return manager;
    }

    /**
     * Set minimum cart value which exempts user from paying delivery.
     *
     * @param minDelivery - double
     */
    public void setMinDeliveryPrice(double minDelivery) {
        PreferencesManager.getInstance()
                .setMinDeliveryPrice((float) minDelivery);
    }

    /**
     * Does this user has Restaurant
     *
     * @return boolean value
     */
    public boolean hasRestaurant() {
        String user = PreferencesManager.getInstance().getCurrentUser();
        return user != null;
    }

    /**
     * Get restaurant id from Shared Preferences.
     *
     * @return restaurant id - String
     */
    public String getRestaurantId() {
        // What decides this is a stored current user name, not a restaurant. Without a user there
        // is no per-user preference file to read, so null is returned.
        if (hasRestaurant()) {
            return PreferencesManager.getInstance().getCurrentRestaurant();
        }
        return null;
    }

    /**
     * @return double delivery price
     */
    public double getDeliveryPrice() {
        return PreferencesManager.getInstance().getDeliveryPrice();
    }

    /**
     * Minimum delivery price without paying delivery.
     *
     * @return double -Minimum Delivery Price without actually paying it
     */
    public double getMinDeliveryPrice() {

        return PreferencesManager.getInstance().getMinDeliveryPrice();
    }

    /**
     * Get manager's unique id from Shared Preferences.
     *
     * @return manager's unique id
     */
    public String getManagerUniqueId() {
        // It is the first of the two token arguments sent with requests.
        return PreferencesManager.getInstance().getManagerUniqueId();
    }

    /**
     * Return current order.
     *
     * @return order object
     */
    public Order getCurrentOrder() {
        return currentOrder;
    }

    /**
     * Sync menu data with the server.
     */
    public void syncMenu() {
        ApiRequest.Callback callback = new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object object) {

                try {
                    SettingsResponse settingsResponse = (SettingsResponse) object;
                    // Promotion articles replace the stored ones only when the list is present.
                    // The menu group is stored whenever a response came.
                    if (settingsResponse != null && settingsResponse.getPromotionList() != null) {
                        Promotion promotion = new Promotion();
                        promotion.setPromotionList(settingsResponse.getPromotionList());
                        OrderDatabase.getInstance().replaceArticles(promotion.getPromotionList(), getRestaurantId());
                        Logger.getInstance().logException(Logger.DEBUG, LOG_TAG, "Response is received", null);
                    }   else {
                        Logger.getInstance().logException(Logger.DEBUG, LOG_TAG, "Promotion list is empty ", null);
                    }
                    if (settingsResponse != null) {
                        OrderDatabase.getInstance().storeMenuGroup(settingsResponse, getRestaurantId());
                    }
                    // Both values go through PreferencesManager into the current user's preference
                    // file.
                    ManagerSession.this.setMinDeliveryPrice(settingsResponse.getMinDeliveryValue());
                    ManagerSession.this.setDeliveryPrice(settingsResponse.getDeliveryTax());
                    currency = settingsResponse.getCurrency();
                    // A stored time of 0 leads to a full download. An older time, say 1000 against
                    // a last change of 2000, fetches the changes since 1000. An equal or newer
                    // time needs no download, so only the broadcast is sent.
                    Long updateTime = PreferencesManager.getInstance().getMenuUpdateTime();
                    if (updateTime != 0) {
                        if (updateTime < settingsResponse.getLastChange()) {
                            fetchMenu(updateTime);
                        } else {
                            ManagerApplication.getInstance().sendBroadcast(new Intent().setAction("com.galroto.ordero.manager.menudownloaded"));
                        }
                    } else {
                        loadMenuItems();
                    }
                } catch (Exception e) {
                    // Any exception while handling the response is logged, and the broadcast is
                    // still sent so listeners are not left waiting.
                    Logger.getInstance().logException(Logger.DEBUG, LOG_TAG, "sync", e);
                    ManagerApplication.getInstance().sendBroadcast(new Intent().setAction("com.galroto.ordero.manager.menudownloaded"));
                }
            }

            @Override
            public void onError(int status, String errorMessage) {
                Logger.getInstance().logException(Logger.DEBUG, LOG_TAG, "MenuVersion error" + errorMessage, null);

                ManagerApplication.getInstance().sendBroadcast(new Intent().setAction("com.galroto.ordero.manager.menudownloaded"));
            }
        };

        ApiClient.getInstance().getMenuVersion(callback, getRestaurantId(), getManagerUniqueId(), null);
    }

    /**
     * Clear Manager data from device, unregister from push messages and open the main screen.
     */
    public void logout() {
        // Unregisters from push, clears the stored restaurant and access token, then the user
        // whose preference file holds them, and opens the main screen.
        FirebaseManagerManager.getInstance().unregisterInBackground();

        PreferencesManager.getInstance().setCurrentRestaurant(null);
        PreferencesManager.getInstance().setAccessToken(null);
        PreferencesManager.getInstance().setCurrentUser(null);

        Intent loginScreen = new Intent(ManagerApplication.getInstance(), ManagerMainActivity.class);
        // Needed because the activity is started from the application context rather than from an
        // activity.
        loginScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ManagerApplication.getInstance().startActivity(loginScreen);
    }

    /**
     * @return returns symbol of currency
     */
    public String getCurrencySymbol() {
        // Returns an empty string until syncMenu has stored a currency that has a symbol.
        if (currency != null && currency.getSymbol() != null) {
            return currency.getSymbol();
        }
        return "";
    }
}
