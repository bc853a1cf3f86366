/*
 * Stand-in for Firebase's component library, written here from what ComponentRuntime and EventBus
 * call. The one version served here (firebase-components 16.0.0) holds its own ComponentRuntime
 * and EventBus, and its Subscriber also asks for unsubscribe, which EventBus doesn't have.
 */
package com.google.firebase.events;

import java.util.concurrent.Executor;

/**
 * A subscriber: registers a handler for an event type, on the bus's executor or on a given one.
 */
public interface Subscriber {
    <T> void subscribe(Class<T> type, EventHandler<? super T> handler);

    <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);
}
