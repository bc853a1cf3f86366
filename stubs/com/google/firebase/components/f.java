/*
 * Stand-in for the shrunk Firebase component library, which no registry serves under these names:
 * written here from what i and q call.
 */
package com.google.firebase.components;

/**
 * A component's factory: makes its instance from the container it is handed.
 */
public interface f<T> {
    T a(a_2 container);
}
