/*
 * Stand-in for the shrunk Firebase component library, which no registry serves under these names:
 * written here from what i and q call.
 */
package com.google.firebase.components;

/**
 * The provider that makes a component's instance through the runtime.
 */
final class j {
    private j() {
    }

    static com.google.firebase.b.a_2<Object> a(final i runtime, final b_2 component) {
        return () -> i.access$1000(runtime, component);
    }
}
