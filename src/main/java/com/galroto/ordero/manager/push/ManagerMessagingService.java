package com.galroto.ordero.manager.push;

import com.galroto.ordero.manager.helper.NotificationHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Turns each push message into a notification. A message carries the text ("message"), the server
 * order id ("orderId") and the type ("new_order" or "new_response").
 */
public class ManagerMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        String orderId = data.get("orderId");
        String type = data.get("type");
        // A response gets its own notification beside the order's, under the id plus "confirm".
        String key = "new_response".equals(type) ? orderId + "confirm" : orderId;
        NotificationHelper helper = NotificationHelper.getInstance();
        if (helper.getNotificationId(key) == -1) {
            helper.setNotificationId(key, helper.nextNotificationId());
        }
        helper.showNotification(data.get("message"), orderId, type);
    }
}
