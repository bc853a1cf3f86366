/*
 * Stand-in for the push client's messaging service base: no push service reaches this host, so a
 * run or a test calls onMessageReceived with the message, as the push service would.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public abstract void onMessageReceived(RemoteMessage message);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
