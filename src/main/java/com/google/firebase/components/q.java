package com.google.firebase.components;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Event bus: holds events in a queue until a() is first called, then dispatches each event to its
 * listeners on their executors.
 */
class q implements com.google.firebase.a.c, com.google.firebase.a.d {
    /**
     * Non-null only until a() runs. While set, published events are queued instead of delivered.
     */
    private Queue<com.google.firebase.a.a_2<?>> b;
    private final Executor c;
    /**
     * Outer map guarded by this object's monitor. The inner ConcurrentHashMap lets b()'s entry set
     * be iterated outside the lock while listeners are added.
     */
    private final Map<Class<?>, ConcurrentHashMap<com.google.firebase.a.b_2<Object>, Executor>> a = new HashMap();

    q(Executor executor) {
        this.b = new ArrayDeque();
        this.c = executor;
    }

    // Delivers an event to the listener held by the entry.
    static void access$1000(Map.Entry entry, com.google.firebase.a.a_2 event) {
        ((com.google.firebase.a.b_2) entry.getKey()).a(event);
    }

    /**
     * Returns a live view of the inner map, not a copy. It is empty for an event type with no
     * listeners.
     */
    private synchronized Set<Map.Entry<com.google.firebase.a.b_2<Object>, Executor>> b(com.google.firebase.a.a_2<?> event) {
        Map<com.google.firebase.a.b_2<Object>, Executor> allListeners = this.a.get(event.a());
        if (allListeners == null) {
            return Collections.emptySet();
        }
        return allListeners.entrySet();
    }

    // Publishes the events queued before the runtime was initialized; later events go out directly.
    void a() {
        Queue<com.google.firebase.a.a_2<?>> events = null;
        synchronized (this) {
            // Swapping the queue out under the lock makes a second call a no-op and lets delivery
            // run without holding the lock.
            if (this.b != null) {
                Queue<com.google.firebase.a.a_2<?>> queued = this.b;
                this.b = null;
                events = queued;
            }
        }
        if (events != null) {
            for (com.google.firebase.a.a_2<?> event : events) {
                // b is null now, so each event is dispatched directly instead of being queued
                // again.
                a(event);
            }
        }
    }

    public void a(com.google.firebase.a.a_2<?> event) {
        com.google.android.gms.common.internal.o.a(event);
        synchronized (this) {
            // Before initialization the event is kept, and delivery happens later in a().
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }
        for (Map.Entry<com.google.firebase.a.b_2<Object>, Executor> entry : b(event)) {
            // Each listener runs on the executor it was registered with, one task per listener.
            entry.getValue().execute(r.a(entry, event));
        }
    }

    @Override
    public <T> void a(Class<T> cls, com.google.firebase.a.b_2<? super T> listener) {
        // Uses the executor passed to the constructor.
        a(cls, this.c, listener);
    }

    @Override
    public synchronized <T> void a(Class<T> cls, Executor executor, com.google.firebase.a.b_2<? super T> listener) {
        com.google.android.gms.common.internal.o.a(cls);
        com.google.android.gms.common.internal.o.a(listener);
        com.google.android.gms.common.internal.o.a(executor);
        if (!this.a.containsKey(cls)) {
            this.a.put(cls, new ConcurrentHashMap<>());
        }
        // Registering the same listener again for a type replaces its executor.
        this.a.get(cls).put((com.google.firebase.a.b_2<Object>) listener, executor);
    }
}
