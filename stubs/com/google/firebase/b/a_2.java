/*
 * Stand-in for the shrunk Firebase component library, which no registry serves under these names:
 * written here from what i and q call.
 */
package com.google.firebase.b;

/**
 * A provider: a() gives the instance.
 */
public interface a_2<T> {
    T a();
}
