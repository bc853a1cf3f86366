/*
 * Stand-in for the shrunk Firebase component library, which no registry serves under these names:
 * written here from what i and q call.
 */
package com.google.firebase.a;

import java.util.concurrent.Executor;

/**
 * A subscriber: registers a handler for an event type, on the bus's executor or on a given one.
 */
public interface c {
    <T> void a(Class<T> type, b_2<? super T> handler);

    <T> void a(Class<T> type, Executor executor, b_2<? super T> handler);
}
