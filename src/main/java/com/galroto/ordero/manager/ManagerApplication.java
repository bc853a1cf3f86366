/*
 * Application class for the manager app: at process start it sets up Crashlytics, records itself
 * as the shared instance, stores the application context in ContextHolder, and initialises Logger
 * and Picasso with logging turned off.
 */
package com.galroto.ordero.manager;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.galroto.ordero.core.ContextHolder;
import com.galroto.ordero.core.util.Logger;
import com.galroto.ordero.core.util.PicassoSetup;

import io.fabric.sdk.android.Fabric;

public class ManagerApplication extends Application {

    private static final String TAG = ManagerApplication.class.getSimpleName();
    private static ManagerApplication instance;

    public static synchronized ManagerApplication getInstance() {
        if (instance == null) {
            instance = new ManagerApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // Once onCreate has run, getInstance returns this running application.
        instance = this;

        ContextHolder.getInstance().setContext(getApplicationContext());
        // With false, Logger sets no file path, and every later posted log task does nothing.
        Logger.getInstance().init(getApplicationContext(), false);
        PicassoSetup.initPicasso(getApplicationContext(), false);
    }
}
