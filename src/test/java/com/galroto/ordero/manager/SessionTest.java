/*
 * Tests ManagerSession and ApiClient below the UI after logging in with logIn. It covers menu sync
 * into the OrderDatabase cache, loading orders in full and then only newer ones, logout after a
 * forbidden answer, the error message taken from the server's body, and image download. A
 * registered receiver counts menu-downloaded broadcasts, so sync can wait for one more than it saw
 * before.
 */
package com.galroto.ordero.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.galroto.ordero.core.api.ApiClient;
import com.galroto.ordero.core.api.ApiRequest;
import com.galroto.ordero.core.api.components.Order;
import com.galroto.ordero.core.api.request.LoginRequest;
import com.galroto.ordero.core.database.OrderDatabase;
import com.galroto.ordero.core.util.ImageDownloader;
import com.galroto.ordero.manager.helper.ManagerSession;
import com.galroto.ordero.manager.helper.PreferencesManager;
import com.galroto.ordero.manager.helper.ResultCallback;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ManagerSession and ApiClient against the backend stand-in.
 */
public class SessionTest extends AppTest {

    /**
     * Incremented by the receiver when the main looper runs, which waitFor does.
     */
    private int menuBroadcasts;

    @Before
    public void logInAndCountMenuBroadcasts() {
        logIn();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                menuBroadcasts++;
            }
        }, new IntentFilter("com.galroto.ordero.manager.menudownloaded"));
    }

    private void sync() {
        // The count is taken before the call, so a broadcast from an earlier sync cannot end the
        // wait.
        int before = menuBroadcasts;
        ManagerSession.getInstance().syncMenu();
        waitFor("the menu", () -> menuBroadcasts > before);
    }

    private String cached(String sql) {
        // The cursor closes through try-with-resources. The query must return a row, and the first
        // column comes back as text, so a count reads as "4".
        try (Cursor cursor = OrderDatabase.getInstance().getReadableDatabase().rawQuery(sql, null)) {
            assertTrue(sql, cursor.moveToFirst());
            return cursor.getString(0);
        }
    }

    private List<Order> loadOrders() {
        final List<Order> loaded = new ArrayList<>();
        // Both callbacks set done, so an error ends the wait and returns an empty list.
        final boolean[] done = new boolean[1];
        ManagerSession.getInstance().loadOrders(new ResultCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object result) {
                loaded.addAll((List<Order>) result);
                done[0] = true;
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                done[0] = true;
            }
        });
        waitFor("the orders", () -> done[0]);
        return loaded;
    }

    @Test
    public void syncMenuLoadsTheWholeMenuThenOnlyTheChanges() throws Exception {
        sync();
        long loadedAt = PreferencesManager.getInstance().getMenuUpdateTime();
        assertTrue(loadedAt > 0);
        assertFalse(OrderDatabase.getInstance().hasMissingCartes(Arrays.asList("c1", "c2", "c3", "c4")));
        assertEquals("4", cached("select count(*) from article where active = 1"));
        assertEquals("2", cached("select count(*) from articleaddition where articleId = 'a1'"));
        assertEquals("din", ManagerSession.getInstance().getCurrencySymbol());
        assertEquals(10.0, ManagerSession.getInstance().getMinDeliveryPrice(), 0);

        // The 5 ms pause keeps the price change's time later than the first load's.
        Thread.sleep(5);
        backend.changeArticlePrice("a3", 6.5);
        sync();
        assertEquals("6.5", cached("select price from article where id = 'a3'"));
        // Only the changed article came, and storeArticles keeps only what it stores active.
        assertEquals("a3", cached("select group_concat(id) from article where active = 1"));
        // The menu update time stays at the first full load after the change-only sync.
        assertEquals(loadedAt, PreferencesManager.getInstance().getMenuUpdateTime());
    }

    @Test
    public void loadOrdersLoadsAllThenOnlyNewerOrders() {
        sync();
        // The first load returns all four seeded orders.
        assertEquals(4, loadOrders().size());
        // A change the server does not date is not sent again, so the cache keeps o2 pending.
        backend.state().getAsJsonArray("orders").get(1).getAsJsonObject().addProperty("status", 1);
        // o8 refers to article a4, which the synced cache names Cheesecake.
        backend.addOrder(JsonParser.parseString("{\"_id\":\"o8\",\"code\":\"A108\",\"restaurantID\":\"r1\","
                + "\"imei\":\"cust1\",\"orderType\":2,\"status\":-1,\"articles\":[{\"id\":\"a4\",\"count\":2,"
                + "\"chosenAdditions\":[]}]}").getAsJsonObject());
        List<Order> orders = loadOrders();
        assertEquals(5, orders.size());
        // o2 keeps its place and the new order comes last, making five.
        assertEquals("o2", orders.get(1).getServerOrderId());
        assertEquals("o8", orders.get(4).getServerOrderId());
        assertEquals("Cheesecake", orders.get(4).getArticles().get(0).getText());
    }

    @Test
    public void aForbiddenAnswerLogsOut() {
        PreferencesManager.getInstance().setAccessToken("expired");
        // The error callback ends the wait, and by then the session has been logged out.
        loadOrders();
        assertFalse(ManagerSession.getInstance().hasRestaurant());
        // the user's own values went with it
        PreferencesManager.getInstance().setCurrentUser("manager");
        assertNull(PreferencesManager.getInstance().getCurrentRestaurant());
        assertNull(PreferencesManager.getInstance().getAccessToken());
    }

    @Test
    public void theMessageOfAnErrorBodyReachesTheCallback() {
        final List<String> errors = new ArrayList<>();
        ApiClient.getInstance().login(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object obj) {
            }

            @Override
            public void onError(int errorCode, String message) {
                errors.add(errorCode + " " + message);
            }
        }, new LoginRequest("manager", "wrong"));
        waitFor("the error", () -> !errors.isEmpty());
        // The code is the HTTP status 401 and the message is the text from the error body.
        assertEquals(Arrays.asList("401 Wrong user name or password"), errors);
    }

    @Test
    public void imageDownloaderDecodesAServedFile() throws Exception {
        // Loads the served PNG with 0 as the second argument; the decoded bitmap is 32 pixels
        // wide.
        Bitmap bitmap = new ImageDownloader().load(Uri.parse(backend.url() + "/file/pizza.png"), 0).getBitmap();
        assertEquals(32, bitmap.getWidth());
    }
}
