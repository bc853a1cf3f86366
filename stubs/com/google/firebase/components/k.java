/*
 * Stand-in for the shrunk Firebase component library, which no registry serves under these names:
 * written here from what i and q call.
 */
package com.google.firebase.components;

import java.util.Set;

/**
 * The provider that resolves a set of providers into the set of their instances.
 */
final class k {
    private k() {
    }

    static com.google.firebase.b.a_2<Set<?>> a(final Set providers) {
        return () -> i.access$1300(providers);
    }
}
