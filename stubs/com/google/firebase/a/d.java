/*
 * Stand-in for the shrunk Firebase component library, which no registry serves under these names:
 * written here from what i and q call.
 */
package com.google.firebase.a;

/**
 * A publisher of events.
 */
public interface d {
    void a(a_2<?> event);
}
