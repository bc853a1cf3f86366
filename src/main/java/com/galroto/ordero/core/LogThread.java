/*
 * Keeps one lazily created background looper thread and a Handler that posts to it. getHandler
 * starts the thread on its first call. release quits that looper and drops the singleton, so the
 * next getInstance builds a fresh one.
 */
package com.galroto.ordero.core;

import android.os.Handler;
import android.os.HandlerThread;

public class LogThread {
    private static LogThread instance;
    private Handler handler;


    private LogThread() {
    }

    public static synchronized LogThread getInstance() {
        if (instance == null) {
            instance = new LogThread();
        }
        return instance;
    }

    public static void release(){
        try{
            quitLooper();
        } finally {
            // Runs in finally, so the singleton is cleared even if quitting the looper throws.
            instance = null;
        }
    }

    private static void quitLooper() {
        if (instance == null || instance.handler == null){
            return;
        }

        instance.handler.getLooper().quit();

        instance.handler = null;
    }


    public Handler getHandler() {
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("ordero-log");
            // The thread must be started before getLooper, which waits until the thread's looper
            // is ready.
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        return handler;
    }

    /**
     * Quits only this object's own looper; the live instance, if another, is left running.
     */
    @Override
    protected void finalize() throws Throwable {
        if (handler != null) {
            handler.getLooper().quit();
        }
        super.finalize();
    }
}
