/*
 * Switches the screen between the login form and the order list depending on whether the session
 * has a restaurant. Login stores the manager's values in the preferences, registers for push and
 * reruns showSession. A logged-in session syncs the menu, and the menu broadcast triggers
 * loadOrders, which builds the list adapter and opens a notified order if there is one. A second
 * broadcast only redraws the rows already shown.
 */
package com.galroto.ordero.manager.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galroto.ordero.core.api.ApiClient;
import com.galroto.ordero.core.api.ApiRequest;
import com.galroto.ordero.core.api.components.Manager;
import com.galroto.ordero.core.api.components.Order;
import com.galroto.ordero.core.api.request.LoginRequest;
import com.galroto.ordero.core.api.response.SessionResponse;
import com.galroto.ordero.core.util.Logger;
import com.galroto.ordero.manager.R;
import com.galroto.ordero.manager.adapter.OrderAdapter;
import com.galroto.ordero.manager.helper.DialogManager;
import com.galroto.ordero.manager.helper.ManagerSession;
import com.galroto.ordero.manager.helper.PreferencesManager;
import com.galroto.ordero.manager.helper.ResultCallback;
import com.galroto.ordero.manager.push.FirebaseManagerManager;

import java.util.List;

/**
 * The app's one screen: the login form while logged out, the pending orders while logged in.
 * Logout and notification taps come back to this instance through onNewIntent.
 */
public class ManagerMainActivity extends AppCompatActivity {

    private final static String LOG_TAG = ManagerMainActivity.class.getSimpleName();

    private View loginForm;
    private EditText userNameEdit;
    private EditText passwordEdit;
    private TextView loginErrorText;
    private ListView orderList;
    /**
     * Recreated on every load and null until the first load completes, which the refresh receiver
     * checks.
     */
    private OrderAdapter orderAdapter;
    /**
     * The server order id of a tapped notification, opened once the orders have loaded.
     */
    private String notifiedOrderId;

    private final BroadcastReceiver menuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The cache reads an order's articles from the stored menu, so orders load after it.
            loadOrders();
        }
    };

    /**
     * The adapter holds the session's list object, so a change to that list only needs the rows
     * redrawn, not a new load.
     */
    private final BroadcastReceiver pendingListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (orderAdapter != null) {
                orderAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_main);
        loginForm = findViewById(R.id.login_form);
        userNameEdit = findViewById(R.id.user_name);
        passwordEdit = findViewById(R.id.password);
        loginErrorText = findViewById(R.id.login_error);
        orderList = findViewById(R.id.order_list);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openOrder((Order) orderAdapter.getItem(position));
            }
        });
        // Both receivers stay registered from creation to destruction, including while the screen
        // is stopped, and each registerReceiver here needs its unregisterReceiver in onDestroy.
        registerReceiver(menuReceiver, new IntentFilter("com.galroto.ordero.manager.menudownloaded"));
        registerReceiver(pendingListReceiver, new IntentFilter("com.galroto.ordero.manager.pendingListChange"));
        showSession(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept as the current intent so that the later showSession(getIntent()) call in login
        // still reads this intent's notified order id.
        setIntent(intent);
        showSession(intent);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(menuReceiver);
        unregisterReceiver(pendingListReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning false keeps the menu hidden, so update and logout show only while logged in;
        // the invalidateOptionsMenu call in showSession makes this run again after each change.
        return ManagerSession.getInstance().hasRestaurant();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_update_user:
                DialogManager.getInstance(this).showUpdateDialog();
                return true;
            case R.id.action_logout:
                ManagerSession.getInstance().logout();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the login form while logged out; otherwise shows the list and syncs the menu, whose
     * broadcast then loads the orders.
     */
    private void showSession(Intent intent) {
        // Read on every call, so an intent without the extra clears any earlier notified id.
        notifiedOrderId = intent.getStringExtra("MANAGER_SERVER_ORDER_ID");
        boolean loggedIn = ManagerSession.getInstance().hasRestaurant();
        loginForm.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        orderList.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        invalidateOptionsMenu();
        if (loggedIn) {
            ManagerSession.getInstance().syncMenu();
        }
    }

    private void login() {
        // Read before the call so the name stored as the current user is the one that was sent,
        // even if the field changes while waiting.
        final String userName = userNameEdit.getText().toString();
        // Clears an earlier error, so a failure with a null message leaves the field empty.
        loginErrorText.setText("");
        ApiClient.getInstance().login(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object obj) {
                SessionResponse session = (SessionResponse) obj;
                Manager manager = session.getManager();
                // The other values live in the current user's preference file, so the user goes
                // first.
                PreferencesManager.getInstance().setCurrentUser(userName);
                PreferencesManager.getInstance().setCurrentRestaurant(manager.getRestaurantId());
                PreferencesManager.getInstance().setManagerUniqueId(manager.getId());
                PreferencesManager.getInstance().setAccessToken(session.getToken());
                ManagerSession.getInstance().setManager(manager);
                // The token fetch runs on its own thread, and showSession below does not wait for
                // it.
                FirebaseManagerManager.getInstance().registerInBackground();
                // Runs again with the current intent, so a notification that opened the app while
                // logged out is still handled after login.
                showSession(getIntent());
            }

            @Override
            public void onError(int errorCode, String message) {
                // A call that got no answer reports code 0 with Volley's own message, often none.
                if (message != null) {
                    loginErrorText.setText(message);
                }
            }
        }, new LoginRequest(userName, passwordEdit.getText().toString()));
    }

    private void loadOrders() {
        ManagerSession.getInstance().loadOrders(new ResultCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object result) {
                // The session's own list, which it refills on every load and trims on removeOrder.
                List<Order> orders = (List<Order>) result;
                // A fresh adapter on each load replaces the previous one both in the list view and
                // in the field the refresh receiver uses.
                orderAdapter = new OrderAdapter(ManagerMainActivity.this, orders);
                orderList.setAdapter(orderAdapter);
                if (notifiedOrderId != null) {
                    for (Order order : orders) {
                        // Matches on the server order id, which is the id the notification
                        // carries, not on getOrderId.
                        if (notifiedOrderId.equals(order.getServerOrderId())) {
                            openOrder(order);
                            break;
                        }
                    }
                    // Cleared whether or not a match was found, so a later reload never opens the
                    // order again.
                    notifiedOrderId = null;
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Failures are only logged, and the list keeps whatever adapter it had.
                Logger.getInstance().log(Logger.ERROR, LOG_TAG, "loadOrders " + errorCode + " " + errorMessage);
            }
        });
    }

    private void openOrder(Order order) {
        // The dialog takes no order argument, so the order is placed in the session first.
        ManagerSession.getInstance().setCurrentOrder(order);
        DialogManager.getInstance(this).showOrderDialog();
    }
}
