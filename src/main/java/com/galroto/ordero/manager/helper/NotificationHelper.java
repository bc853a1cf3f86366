/*
 * Builds and posts system notifications for order events and opens ManagerMainActivity with the
 * server order id when one is tapped. Notification ids come from a key map filled through
 * setNotificationId: the order id is the key for new orders, and the order id plus "confirm" is
 * the key for responses. showNotification looks up that id, uses it as the PendingIntent request
 * code, and posts under it, so a later event for the same key replaces the earlier entry. The
 * system manager is fetched lazily, and on Android 8.0 and later a high-importance channel is
 * registered first.
 */
package com.galroto.ordero.manager.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.galroto.ordero.core.util.Logger;
import com.galroto.ordero.manager.ManagerApplication;
import com.galroto.ordero.manager.R;
import com.galroto.ordero.manager.activity.ManagerMainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * This class creates and shows push notifications.
 */
public class NotificationHelper {

    /**
     * Singleton instance
     */
    private static NotificationHelper instance;

    private final static String LOG_TAG = NotificationHelper.class.getSimpleName();
    /**
     * Maps a key to the id given through setNotificationId; showNotification only reads from it.
     */
    private final Map<String, Integer> notificationIds = new HashMap<>();
    /**
     * Backs nextNotificationId. It starts at 0 and is kept only in memory.
     */
    private int notificationCounter = 0;
    /**
     * Cached after the first call to getNotificationManager, so the channel is registered once per
     * instance.
     */
    private NotificationManager notificationManager;
    private String channelId, channelName, channelDescription;

    private NotificationHelper() {
        channelId = "ordero_channel_1";
        channelName = "ordero_channel";
        channelDescription = "ordero_notifications";
    }

    /**
     * On Android 8.0 (O) and later, every notification must name a channel, so one is registered
     * before the manager is used. Registering an id that already exists does not create a second
     * channel.
     */
    private NotificationManager getNotificationManager(Context context) {
        if (notificationManager == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                notificationChannel.setDescription(channelDescription);

                notificationManager = context.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);
            } else {
                notificationManager = (NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE);
            }
        }
        return notificationManager;
    }


    /**
     * @return instance of this class
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    private NotificationCompat.Builder createNotificationBuilder(Context context) {
        NotificationCompat.Builder notification;
        // Uses the same channel id that getNotificationManager registered. Older versions have no
        // channels and use the single-argument builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new NotificationCompat.Builder(context, channelId);
        } else {
            notification = new NotificationCompat.Builder(context);
        }
        return notification;
    }

    /**
     * Return notification id from map
     *
     * @param key for notification(order id)
     * @return int notification id
     */
    public int getNotificationId(String key) {
        // A null or empty key, or one that was never stored, gives -1, which is then used as both
        // the notification id and the request code.
        if (key != null && !key.isEmpty()) {
            Integer value = notificationIds.get(key);
            if (value != null) {
                return value;
            }
        }
        return -1;
    }

    /**
     * Cancel notification from system
     *
     * @param context      of service where this method is called
     * @param notificationId notification id
     */
    public void cancelNotification(Context context, int notificationId) {
        // Reads the system service directly instead of the cached manager, so it works even if
        // showNotification was never called.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * Set notification ID into map
     *
     * @param key            key for notification(order id)
     * @param notificationId notification id
     */
    public void setNotificationId(String key, int notificationId) {
        notificationIds.put(key, notificationId);
    }

    /**
     * Method which creates notification on android system panel
     *
     * @param message          notification text
     * @param emitterId server order id
     * @param type             new_order or new_response
     */
    public void showNotification(String message, String emitterId, String type) {
        Context context = ManagerApplication.getInstance().getApplicationContext();
        int notificationId;
        PendingIntent pendingIntent = null;
        // Only "new_order" and "new_response" build a tap intent. Any other type leaves
        // pendingIntent null and posts under the emitter id's "confirm" key.
        switch (type) {

            case "new_order":
                notificationId = getNotificationId(emitterId);
                Logger.getInstance().logException(Logger.DEBUG, LOG_TAG, "NEW orderID: " + emitterId + " notificationID = " + notificationId, null);

                Intent resultIntent = new Intent(context, ManagerMainActivity.class);
                resultIntent.putExtra("MANAGER_SERVER_ORDER_ID", emitterId);
                resultIntent.putExtra("type", 2);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The notification id doubles as the request code, so orders with different ids
                // get separate PendingIntents. A repeat for the same id reuses the PendingIntent,
                // and FLAG_UPDATE_CURRENT replaces its extras.
                pendingIntent = PendingIntent.getActivity(context, notificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case "new_response":
                // The "confirm" suffix keeps response ids apart from order ids: order "42" uses
                // key "42" for a new order and "42confirm" for a response.
                notificationId = getNotificationId(emitterId + "confirm");
                Logger.getInstance().logException(Logger.DEBUG, LOG_TAG, "CONFIRM orderID: " + emitterId + " notificationID = " + notificationId, null);

                Intent resultIntent2 = new Intent(context, ManagerMainActivity.class);
                resultIntent2.putExtra("MANAGER_SERVER_ORDER_ID", emitterId);
                resultIntent2.putExtra("NOTIFICATION", true);
                resultIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                resultIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntent = PendingIntent.getActivity(context, notificationId, resultIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
        }

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager notificationManager = getNotificationManager(context);

        NotificationCompat.Builder notification = createNotificationBuilder(context);


        // Auto-cancel removes the notification once it is tapped. The sound set here applies
        // before Android 8.0; from then on, the channel's settings decide.
        notification.setSmallIcon(R.drawable.ic_logo)
                .setContentTitle("Ordero message")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(sound)
                .setContentIntent(pendingIntent);
        // Posting under an id that is already shown replaces that notification, so repeated events
        // for one key show a single entry.
        if (type.equals("new_order")) {
            notificationManager.notify(getNotificationId(emitterId), notification.build());
        } else {
            notificationManager.notify(getNotificationId(emitterId + "confirm"), notification.build());
        }
    }

    /**
     * Generate new ID
     *
     * @return integer new ID
     */
    public int nextNotificationId() {
        // Post-increment: the first call returns 0 and the next returns 1.
        return notificationCounter++;
    }
}
