/*
 * Stand-in for the shrunk Firebase component library, which no registry serves under these names:
 * written here from what i and q call.
 */
package com.google.firebase.components;

import java.util.Collections;
import java.util.Set;

/**
 * The provider of the empty set.
 */
final class l {
    private l() {
    }

    static <T> com.google.firebase.b.a_2<Set<T>> b() {
        return Collections::emptySet;
    }
}
