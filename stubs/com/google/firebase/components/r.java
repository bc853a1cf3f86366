/*
 * Stand-in for the shrunk Firebase component library, which no registry serves under these names:
 * written here from what i and q call.
 */
package com.google.firebase.components;

import java.util.Map;

/**
 * The task that hands one event to one subscriber.
 */
final class r {
    private r() {
    }

    static Runnable a(final Map.Entry entry, final com.google.firebase.a.a_2 event) {
        return () -> q.access$1000(entry, event);
    }
}
