/*
 * Keeps two strings, the imei value and the current user, in the app's default SharedPreferences
 * through one lazily created shared instance. The getters first check the key with prefExists and
 * return null when it is missing. The savers wrap the value in a map and hand it to
 * savePrefStrings. Every preference access catches any exception, logs it at DEBUG through Logger
 * and falls back to a neutral result instead of throwing.
 */
package com.galroto.ordero.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galroto.ordero.core.util.Logger;

import java.util.HashMap;

public class PreferenceStore {

    private static final String TAG = PreferenceStore.class.getSimpleName();
    private static PreferenceStore instance;
    private static final String CORE_IMEI_KEY = "core_imei_key";
    private static final String CORE_CURRENT_USER_KEY = "core_current_user_key";

    public static synchronized PreferenceStore getInstance() {
        if (instance == null)
            instance = new PreferenceStore();
        return instance;
    }

    /**
     * Puts every map entry into one editor and applies them together. apply updates the in-memory
     * preferences at once and writes to disk in the background, so a failed disk write is never
     * reported here.
     */
    private void savePrefStrings(HashMap<String, String> prefs,
                                 Context context) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            for (String entry : prefs.keySet())
                editor.putString(entry, prefs.get(entry));
            editor.apply();
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.DEBUG, TAG,
                    "savePrefString", e);
        }
    }

    private boolean prefExists(String key, Context context) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(context);
            return sharedPreferences.contains(key);
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.DEBUG, TAG,
                    "getPrefExist", e);
        }
        return false;
    }

    /**
     * Returns null when the key is absent, because null is the getString default. The initial
     * empty string survives only when an exception is caught, for example a ClassCastException
     * when the key holds a non-string value.
     */
    private String getPrefString(String key, Context context) {
        String text = "";
        try {
            SharedPreferences sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(context);
            text = sharedPreferences.getString(key, null);
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.DEBUG, TAG,
                    "getPrefString", e);
        }
        return text;
    }

    public String getImei(Context context) {
        if (prefExists(CORE_IMEI_KEY, context)) {
            return getPrefString(CORE_IMEI_KEY, context);
        }
        return null;
    }

    /**
     * A null imei goes straight into putString, which SharedPreferences treats like removing the
     * key.
     */
    public void saveImei(String imei, Context context) {
        HashMap<String, String> myMap = new HashMap<>();
        myMap.put(CORE_IMEI_KEY, imei);
        savePrefStrings(myMap, context);
    }

    public String getCurrentUser(Context context) {
        if (prefExists(CORE_CURRENT_USER_KEY, context)) {
            return getPrefString(CORE_CURRENT_USER_KEY, context);
        }
        return null;
    }

    /**
     * A null user removes the key instead of storing it, so getCurrentUser then returns null.
     */
    public void saveCurrentUser(String user, Context context) {
        if (user != null) {
            HashMap<String, String> myMap = new HashMap<>();
            myMap.put(CORE_CURRENT_USER_KEY, user);
            savePrefStrings(myMap, context);
        } else {
            deletePrefKey(CORE_CURRENT_USER_KEY, context);
        }
    }

    /**
     * True only means the removal was queued with apply; false means an exception was caught and
     * logged.
     */
    public boolean deletePrefKey(String key, Context context) {
        try {
            SharedPreferences pref = PreferenceManager
                    .getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.remove(key).apply();
            return true;
        } catch (Exception e) {
            Logger.getInstance().logException(Logger.DEBUG, TAG,
                    "deletePreferenceKey", e);
        }
        return false;
    }
}
