package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Event bus: holds events in a queue until enablePublishingAndFlushPending() is first called, then
 * dispatches each event to its listeners on their executors.
 */
class EventBus implements Subscriber, Publisher {
    /**
     * Non-null only until enablePublishingAndFlushPending() runs. While set, published events are
     * queued instead of delivered.
     */
    private Queue<Event<?>> pendingEvents;
    private final Executor defaultExecutor;
    /**
     * Outer map guarded by this object's monitor. The inner ConcurrentHashMap lets getHandlers()'s
     * entry set be iterated outside the lock while listeners are added.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap = new HashMap();

    EventBus(Executor executor) {
        this.pendingEvents = new ArrayDeque();
        this.defaultExecutor = executor;
    }

    // Delivers an event to the listener held by the entry.
    static void deliver(Map.Entry entry, Event event) {
        ((EventHandler) entry.getKey()).handle(event);
    }

    /**
     * Returns a live view of the inner map, not a copy. It is empty for an event type with no
     * listeners.
     */
    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        Map<EventHandler<Object>, Executor> allListeners = this.handlerMap.get(event.getType());
        if (allListeners == null) {
            return Collections.emptySet();
        }
        return allListeners.entrySet();
    }

    // Publishes the events queued before the runtime was initialized; later events go out directly.
    void enablePublishingAndFlushPending() {
        Queue<Event<?>> events = null;
        synchronized (this) {
            // Swapping the queue out under the lock makes a second call a no-op and lets delivery
            // run without holding the lock.
            if (this.pendingEvents != null) {
                Queue<Event<?>> queued = this.pendingEvents;
                this.pendingEvents = null;
                events = queued;
            }
        }
        if (events != null) {
            for (Event<?> event : events) {
                // pendingEvents is null now, so each event is dispatched directly instead of being
                // queued again.
                publish(event);
            }
        }
    }

    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            // Before initialization the event is kept, and delivery happens later in
            // enablePublishingAndFlushPending().
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }
        for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
            // Each listener runs on the executor it was registered with, one task per listener.
            entry.getValue().execute(() -> deliver(entry, event));
        }
    }

    @Override
    public <T> void subscribe(Class<T> cls, EventHandler<? super T> listener) {
        // Uses the executor passed to the constructor.
        subscribe(cls, this.defaultExecutor, listener);
    }

    @Override
    public synchronized <T> void subscribe(Class<T> cls, Executor executor, EventHandler<? super T> listener) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(listener);
        Preconditions.checkNotNull(executor);
        if (!this.handlerMap.containsKey(cls)) {
            this.handlerMap.put(cls, new ConcurrentHashMap<>());
        }
        // Registering the same listener again for a type replaces its executor.
        this.handlerMap.get(cls).put((EventHandler<Object>) listener, executor);
    }
}
