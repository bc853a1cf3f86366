/*
 * Stand-in for the shrunk Firebase component library, which no registry serves under these names:
 * written here from what i and q call.
 */
package com.google.firebase.components;

import java.util.Set;

/**
 * A component container: c() gives the provider of an interface, d() the provider of the set
 * contributed to it.
 */
public abstract class a_2 {
    public abstract <T> com.google.firebase.b.a_2<T> c(Class<T> anInterface);

    public abstract <T> com.google.firebase.b.a_2<Set<T>> d(Class<T> anInterface);
}
