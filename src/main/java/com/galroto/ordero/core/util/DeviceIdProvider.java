package com.galroto.ordero.core.util;

import android.content.Context;

import com.galroto.ordero.core.prefs.PreferenceStore;

import java.util.UUID;

/**
 * Gives this installation's device id: the one PreferenceStore keeps, made once and saved when
 * none is stored yet.
 */
public class DeviceIdProvider {

    private static DeviceIdProvider instance;

    public static synchronized DeviceIdProvider getInstance() {
        if (instance == null)
            instance = new DeviceIdProvider();
        return instance;
    }

    public synchronized String getDeviceId(Context context) {
        String id = PreferenceStore.getInstance().getImei(context);
        if (id == null) {
            id = UUID.randomUUID().toString();
            PreferenceStore.getInstance().saveImei(id, context);
        }
        return id;
    }
}
