package com.galroto.ordero.manager.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.galroto.ordero.core.prefs.PreferenceStore;
import com.galroto.ordero.core.util.Logger;
import com.galroto.ordero.manager.ManagerApplication;

import java.util.HashMap;

/**
 * Class which is everything connected with Shared Preferences.
 */
public class PreferencesManager {

    /**
     * Except for the current user, every value is kept in a file named after the current user, so
     * values are per user and cannot be read or written while no user is stored.
     */
    private final static String LOG_TAG = PreferencesManager.class.getSimpleName();

    private static PreferencesManager instance;

    /**
     * Singleton pattern is used to supply one instance of this class to application.
     *
     * @return instance of this class
     */
    public synchronized static PreferencesManager getInstance() {

        if (instance == null) {
            instance = new PreferencesManager();
        }
        return instance;
    }

    /**
     * All keys in the map go through one editor and are written together by apply, which finishes
     * asynchronously. Any failure, including having no user, is logged and the values are dropped.
     */
    private void saveIntPreferences(HashMap<String, Integer> intHashMap) {
        try {
            SharedPreferences.Editor editor = getUserPreferences().edit();
            for (String key : intHashMap.keySet()) {
                editor.putInt(key, intHashMap.get(key));
            }
            editor.apply();
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.DEBUG, LOG_TAG, "savePrefInt", e);
        }
    }

    private void saveLongPreferences(HashMap<String, Long> longHashMap) {
        try {
            SharedPreferences.Editor editor = getUserPreferences().edit();
            for (String key : longHashMap.keySet()) {
                editor.putLong(key, longHashMap.get(key));
            }
            editor.apply();
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.DEBUG, LOG_TAG, "savePrefLong", e);
        }
    }

    private void saveFloatPreferences(HashMap<String, Float> floatHashMap) {
        try {
            SharedPreferences.Editor editor = getUserPreferences().edit();
            for (String key : floatHashMap.keySet()) {
                editor.putFloat(key, floatHashMap.get(key));
            }
            editor.apply();
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.DEBUG, LOG_TAG, "savePrefFloat", e);
        }
    }

    private void saveStringPreferences(HashMap<String, String> stringHashMap) {
        try {
            SharedPreferences.Editor editor = getUserPreferences().edit();
            for (String key : stringHashMap.keySet()) {
                editor.putString(key, stringHashMap.get(key));
            }
            editor.apply();
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.DEBUG, LOG_TAG, "savePrefString", e);
        }
    }

    private boolean hasPreference(String preferenceKey) {
        boolean exist = false;
        try {
            exist = getUserPreferences().contains(preferenceKey);
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.DEBUG, LOG_TAG, "getPrefExist", e);
        }
        return exist;
    }

    private int getIntPreference(String preferenceKey) {
        // -1 is returned both when the key is absent and when reading fails, so a stored -1 cannot
        // be told apart from no value.
        int value = -1;
        try {
            value = getUserPreferences().getInt(preferenceKey, -1);
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.DEBUG, LOG_TAG, "getPrefInt", e);
        }
        return value;
    }

    private long getLongPreference(String preferenceKey) {
        long value = -1;
        try {
            value = getUserPreferences().getLong(preferenceKey, -1);
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.DEBUG, LOG_TAG, "getPrefLong", e);
        }
        return value;
    }

    private float getFloatPreference(String preferenceKey) {
        float value = -1;
        try {
            value = getUserPreferences().getFloat(preferenceKey, -1);
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.DEBUG, LOG_TAG, "getPrefFloat", e);
        }
        return value;
    }

    /**
     * Returns null when the key is absent; the empty string comes back only if reading throws.
     */
    private String getStringPreference(String preferenceKey) {
        String value = "";
        try {
            value = getUserPreferences().getString(preferenceKey, null);
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.DEBUG, LOG_TAG, "getPrefString", e);
        }
        return value;
    }

    /**
     * The file name is the user name followed by managerSettings, for example "u1" gives
     * "u1managerSettings". Returns null when no user is stored, and callers' try blocks then log
     * the resulting NullPointerException.
     */
    private SharedPreferences getUserPreferences() {
        String prefName = null;
        try {
            prefName = getCurrentUser();
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.DEBUG, LOG_TAG, "getUserSharedPrefs", e);
        }
        if (prefName != null) {
            return ManagerApplication.getInstance().getSharedPreferences(prefName + "managerSettings", Context.MODE_PRIVATE);
        }
        new Throwable("User is not logged in");
        return null;
    }

    /**
     * Save delivery price in Shared Preferences.
     *
     * @param value - float
     */
    public void setDeliveryPrice(float value) {
        HashMap<String, Float> floatHashMap = new HashMap<>();
        floatHashMap.put("deliveryPrice", value);
        saveFloatPreferences(floatHashMap);
    }

    /**
     * Save manager's app version in Shared Preferences.
     *
     * @param value - int
     */
    public void setAppVersion(int value) {
        // -1 is the value getAppVersion returns when nothing is stored, so passing it removes the
        // key and keeps the round trip consistent.
        if (value != -1) {
            HashMap<String, Integer> intHashMap = new HashMap<>();
            intHashMap.put("appVersion", value);
            saveIntPreferences(intHashMap);
        } else {
            deletePreference("appVersion");
        }
    }

    /**
     * Save orders update time in Shared Preferences.
     *
     * @param value - long
     */
    public void setOrderUpdateTime(long value) {
        HashMap<String, Long> longHashMap = new HashMap<>();
        longHashMap.put("orderUpdateTime", value);
        saveLongPreferences(longHashMap);
    }

    /**
     * Save current restaurant id in Shared Preferences.
     *
     * @param value - String
     */
    public void setCurrentRestaurant(String value) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("currentRestaurant", value);
        saveStringPreferences(stringHashMap);
    }

    /**
     * Get orders update time from Shared Preferences.
     *
     * @return long value
     */
    public long getOrderUpdateTime() {
        // Gives -1 when never stored; loadOrders treats any value of 0 or less as a first load.
        return getLongPreference("orderUpdateTime");
    }

    /**
     * Save minimum delivery price in Shared Preferences.
     *
     * @param value - float
     */
    public void setMinDeliveryPrice(float value) {
        HashMap<String, Float> floatHashMap = new HashMap<>();
        floatHashMap.put("minDeliveryPriceWithoutPayingDelivery", value);
        saveFloatPreferences(floatHashMap);
    }

    /**
     * Save menu update time in Shared Preferences.
     *
     * @param value - long
     */
    public void setMenuUpdateTime(long value) {
        HashMap<String, Long> longHashMap = new HashMap<>();
        longHashMap.put("menuUpdateTime", value);
        saveLongPreferences(longHashMap);
    }

    /**
     * Save manager's token in Shared Preferences.
     *
     * @param value - String
     */
    public void setManagerToken(String value) {
        // A null token removes the key, so getManagerToken then returns null.
        if (value != null) {
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("managerToken", value);
            saveStringPreferences(stringHashMap);
        } else {
            deletePreference("managerToken");
        }
    }

    /**
     * Get current restaurant id from Shared Preferences.
     *
     * @return restaurant id - String
     */
    public String getCurrentRestaurant() {
        return getStringPreference("currentRestaurant");
    }


    /**
     * Save access token in Shared Preferences.
     *
     * @param accessToken - String
     */
    public void setAccessToken(String accessToken) {
        if (accessToken != null) {
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("accessToken", accessToken);
            saveStringPreferences(stringHashMap);
        } else {
            deletePreference("accessToken");
        }
    }

    /**
     * Get delivery price from Shared Preferences.
     *
     * @return float value
     */
    public float getDeliveryPrice() {
        // An absent price reads as 0 rather than the -1 default of getFloatPreference.
        if (hasPreference("deliveryPrice")) {
            return getFloatPreference("deliveryPrice");
        } else {
            return 0;
        }
    }

    /**
     * Save manager's unique id in Shared Preferences.
     *
     * @param uniqueId - String
     */
    public void setManagerUniqueId(String uniqueId) {
        if (uniqueId != null) {
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("managerUniqueId", uniqueId);
            saveStringPreferences(stringHashMap);
        } else {
            deletePreference("managerUniqueId");
        }
    }

    /**
     * Get minimum delivery price from Shared Preferences.
     *
     * @return float value
     */
    public float getMinDeliveryPrice() {
        if (hasPreference("minDeliveryPriceWithoutPayingDelivery")) {
            return getFloatPreference("minDeliveryPriceWithoutPayingDelivery");
        } else {
            return 0;
        }
    }

    /**
     * Save username of current logged user in Shared Preferences.
     *
     * @param currentUser - String
     */
    public void setCurrentUser(String currentUser) {
        // The current user is kept in PreferenceStore, not in the per-user file, because that
        // file's name depends on it.
        PreferenceStore.getInstance().saveCurrentUser(currentUser, ManagerApplication.getInstance()
                .getApplicationContext());
    }

    /**
     * Get manager's token from Shared Preferences.
     *
     * @return token
     */
    public String getManagerToken() {
        return getStringPreference("managerToken");
    }

    /**
     * Get from Shared Preferences username of current logged user.
     *
     * @return username
     */
    public String getCurrentUser() {
        // Gives the empty string only if reading throws; a null from the store passes through and
        // means no user.
        String currentUser = "";
        try {
            currentUser = PreferenceStore.getInstance().getCurrentUser(ManagerApplication.getInstance()
                    .getApplicationContext());
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.DEBUG, LOG_TAG, "getCurrentUser", e);
        }
        return currentUser;
    }

    /**
     * Delete data from Shared Preferences.
     *
     * @param key stored
     * @return true if successfully deleted from shared preferences
     */
    public boolean deletePreference(String key) {
        // Returns false when no user is stored, since opening the preferences then fails.
        try {
            getUserPreferences().edit().remove(key).apply();
            return true;
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.DEBUG, LOG_TAG, "deletePreferenceKey", e);
        }
        return false;
    }

    /**
     * Get access token from Shared Preferences.
     *
     * @return access token
     */
    public String getAccessToken() {

        return getStringPreference("accessToken");
    }

    /**
     * Get manager's unique id from Shared Preferences.
     *
     * @return unique id
     */
    public String getManagerUniqueId() {
        return getStringPreference("managerUniqueId");
    }

    /**
     * Get manager's app version from Shared Preferences.
     *
     * @return -1 if does not exists or version if it exists
     */
    public int getAppVersion() {
        return getIntPreference("appVersion");
    }

    /**
     * Get menu update time from Shared Preferences.
     *
     * @return long value
     */
    public long getMenuUpdateTime() {
        // Gives -1 when never stored.
        return getLongPreference("menuUpdateTime");
    }
}
