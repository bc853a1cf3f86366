/*
 * Checks the push side of login against the backend. After an on-screen login, the Firebase token
 * must be stored on the server and in preferences, and logging out removes it and leads to a new
 * token. Messages fed straight to ManagerMessagingService must raise notifications whose tap
 * intent opens the named order. Each test starts logged in and waits until the token reaches the
 * server.
 */
package com.galroto.ordero.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.galroto.ordero.manager.activity.ManagerMainActivity;
import com.galroto.ordero.manager.helper.ManagerSession;
import com.galroto.ordero.manager.helper.PreferencesManager;
import com.galroto.ordero.manager.push.ManagerMessagingService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushTest extends AppTest {

    private ActivityController<ManagerMainActivity> controller;

    @Before
    public void logInOnScreen() {
        controller = Robolectric.buildActivity(ManagerMainActivity.class).setup();
        typeLogin(controller.get(), "manager", "secret");
        // The token upload follows the login, so each test starts only after it has reached the
        // server.
        waitFor("the token on the server", () -> serverToken() != null);
    }

    private String serverToken() {
        // Reads the first managers entry, the seeded manager; gives null until it has a token
        // property.
        return backend.state().getAsJsonArray("managers").get(0).getAsJsonObject().has("token")
                ? backend.state().getAsJsonArray("managers").get(0).getAsJsonObject().get("token").getAsString()
                : null;
    }

    private void push(String orderId, String type) {
        Map<String, String> data = new HashMap<>();
        data.put("message", "Order " + orderId);
        data.put("orderId", orderId);
        data.put("type", type);
        // Builds the service and calls onMessageReceived directly, with message, orderId and type
        // as data.
        Robolectric.setupService(ManagerMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void loginRegistersThePushToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, serverToken());
        assertEquals(token, PreferencesManager.getInstance().getManagerToken());
        // The session's manager gets the token after the server and preferences do, so it is
        // awaited.
        waitFor("the session's manager", () -> token.equals(ManagerSession.getInstance().getManager().getToken()));
    }

    @Test
    public void logoutForgetsTheToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        shadowOf(controller.get()).clickMenuItem(R.id.action_logout);
        // The managerToken key must be gone from the "managermanagerSettings" preferences right
        // after the click.
        assertFalse(app.getSharedPreferences("managermanagerSettings", Context.MODE_PRIVATE).contains("managerToken"));
        // The replacement token comes later, so it is awaited.
        waitFor("a new token", () -> !token.equals(FirebaseInstanceId.getInstance().getToken()));
    }

    @Test
    public void aNewOrderNotificationOpensThatOrder() {
        // Waits for a restaurant in the session and a visible order list, so the tap opens into a
        // logged-in screen.
        waitFor("the orders", () -> ManagerSession.getInstance().getRestaurantId() != null
                && controller.get().findViewById(R.id.order_list).isShown());
        push("o2", "new_order");
        assertEquals(1, notifications().size());
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals("o2", tap.getStringExtra("MANAGER_SERVER_ORDER_ID"));
        // Hands the tap intent to the running activity as a new intent.
        controller.newIntent(tap);
        waitFor("the order dialog", () -> {
            Fragment dialog = controller.get().getSupportFragmentManager().findFragmentByTag("ManagerOrderDialogFragment");
            return dialog != null && dialog.getView() != null;
        });
        assertEquals("o2", ManagerSession.getInstance().getCurrentOrder().getServerOrderId());
    }

    @Test
    public void twoOrdersGetTwoNotifications() {
        push("o1", "new_order");
        push("o2", "new_order");
        push("o2", "new_order");
        // Two distinct order ids give two notifications; pushing o2 again does not add a third.
        assertEquals(2, notifications().size());
    }
}
