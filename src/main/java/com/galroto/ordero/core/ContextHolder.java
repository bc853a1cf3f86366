/*
 * Holds one lazily created shared object that stores a Context; getContext returns null until some
 * caller has run setContext.
 */
package com.galroto.ordero.core;

import android.content.Context;

public class ContextHolder {
    private static ContextHolder instance;
    private Context context;

    public static synchronized ContextHolder getInstance() {
        if (instance == null) {
            instance = new ContextHolder();
        }
        return instance;
    }

    /**
     * Replaces any earlier Context, so the latest caller wins.
     */
    public void setContext(Context context) {
        this.context = context;

    }

    public Context getContext() {
        return context;
    }
}
