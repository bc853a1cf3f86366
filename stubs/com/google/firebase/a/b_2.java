/*
 * Stand-in for the shrunk Firebase component library, which no registry serves under these names:
 * written here from what i and q call.
 */
package com.google.firebase.a;

/**
 * An event handler.
 */
public interface b_2<T> {
    void a(a_2<T> event);
}
