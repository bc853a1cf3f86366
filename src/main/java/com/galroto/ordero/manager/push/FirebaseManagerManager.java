package com.galroto.ordero.manager.push;

import com.galroto.ordero.core.api.request.UpdateUserRequest;
import com.galroto.ordero.manager.helper.ManagerSession;
import com.galroto.ordero.manager.helper.PreferencesManager;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Registers this device's push token with the backend, and forgets it on logout.
 */
public class FirebaseManagerManager {

    private static FirebaseManagerManager instance;

    public static synchronized FirebaseManagerManager getInstance() {
        if (instance == null) {
            instance = new FirebaseManagerManager();
        }
        return instance;
    }

    private FirebaseManagerManager() {
    }

    /**
     * Gets the push token on a background thread, keeps it in the current user's preferences and
     * sends it to the server as the manager's token.
     */
    public void registerInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String token = FirebaseInstanceId.getInstance().getToken();
                PreferencesManager.getInstance().setManagerToken(token);
                ManagerSession.getInstance().updateManager(new UpdateUserRequest(token));
            }
        }).start();
    }

    /**
     * Forgets the token in the preferences at once, because logout clears the current user, whose
     * file holds it, right after this call; the push client forgets it on a background thread.
     */
    public void unregisterInBackground() {
        PreferencesManager.getInstance().setManagerToken(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                FirebaseInstanceId.getInstance().deleteInstanceId();
            }
        }).start();
    }
}
