/*
 * Serves as the base for the Robolectric tests. Before each test it releases LogThread, nulls the
 * static singleton fields of several classes by reflection, stops the old request queue and sets
 * up Picasso again. It then starts a backend server from the seed file and points ApiUrls at it;
 * after each test the server is stopped. Helpers run the main looper until a condition holds, fill
 * and submit the login form, check visibility, and log in through ApiClient while storing the
 * session the way the login screen does.
 */
package com.galroto.ordero.manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.galroto.ordero.core.LogThread;
import com.galroto.ordero.core.api.ApiClient;
import com.galroto.ordero.core.api.ApiRequest;
import com.galroto.ordero.core.api.RequestManager;
import com.galroto.ordero.core.api.components.Manager;
import com.galroto.ordero.core.api.request.LoginRequest;
import com.galroto.ordero.core.api.response.SessionResponse;
import com.galroto.ordero.core.database.OrderDatabase;
import com.galroto.ordero.core.util.ApiUrls;
import com.galroto.ordero.core.util.PicassoSetup;
import com.galroto.ordero.manager.activity.ManagerMainActivity;
import com.galroto.ordero.manager.helper.DialogManager;
import com.galroto.ordero.manager.helper.ManagerSession;
import com.galroto.ordero.manager.helper.NotificationHelper;
import com.galroto.ordero.manager.helper.PreferencesManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs each test on a fresh app against a fresh backend stand-in seeded from stubs/backend.
 * Robolectric keeps one class loader for many tests, so the app's singletons are reset first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The Robolectric application, fetched again for every test in startApp.
     */
    protected ManagerApplication app;
    /**
     * The server for this test; tests read and change its JSON state to check what the app sent.
     */
    protected BackendServer backend;

    @Before
    public void startApp() throws Exception {
        LogThread.release();
        for (Class<?> type : new Class<?>[]{ManagerSession.class, OrderDatabase.class, DialogManager.class,
                NotificationHelper.class, FirebaseInstanceId.class}) {
            // Nulls each class's static instance field, so a singleton built during an earlier
            // test is not reused.
            clear(type, "instance");
        }
        // The old RequestManager is returned so its queue can be stopped, keeping it from
        // delivering answers into this test.
        RequestManager requests = (RequestManager) clear(RequestManager.class, "instance");
        if (requests != null) {
            requests.getRequestQueue().stop();
        }
        // Picasso keeps its static in a field named singleton. It is cleared so initPicasso can
        // set it up again for this app.
        clear(Picasso.class, "singleton");
        app = (ManagerApplication) RuntimeEnvironment.getApplication();
        PicassoSetup.initPicasso(app, false);
        // Integer.getInteger gives 0 when the "port" system property is unset or not a number.
        backend = BackendServer.start(Paths.get("stubs/backend/seed.json"), Integer.getInteger("port", 0));
        ApiUrls.setServer(backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Makes the private static field accessible, reads it, sets it to null and returns the old
     * value, which is null if it was never set. A wrong name throws NoSuchFieldException.
     */
    private static Object clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, null);
        return old;
    }

    /**
     * Runs the main looper, where Volley delivers its answers, until condition holds.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Uses a 15 second deadline. Each pass idles the main looper first so delivered callbacks
        // run, then checks the condition. Past the deadline it fails with the label; otherwise it
        // sleeps 10 ms so background threads can answer.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Types user and password into the login form and taps the button.
     */
    protected static void typeLogin(ManagerMainActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.user_name)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        // The click returns before the server answers, so callers follow it with waitFor.
        activity.findViewById(R.id.login_button).performClick();
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Logs in through ApiClient and stores the session as the login screen does.
     */
    protected void logIn() {
        // A one-element array lets the anonymous callback hand its result back to this method.
        final SessionResponse[] session = new SessionResponse[1];
        ApiClient.getInstance().login(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object obj) {
                session[0] = (SessionResponse) obj;
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        }, new LoginRequest("manager", "secret"));
        waitFor("login", () -> session[0] != null);
        Manager manager = session[0].getManager();
        // The user is set first because the later values are stored per current user.
        PreferencesManager.getInstance().setCurrentUser("manager");
        PreferencesManager.getInstance().setCurrentRestaurant(manager.getRestaurantId());
        PreferencesManager.getInstance().setManagerUniqueId(manager.getId());
        PreferencesManager.getInstance().setAccessToken(session[0].getToken());
        ManagerSession.getInstance().setManager(manager);
    }
}
