/*
 * Stand-in for the shrunk Firebase component library, which no registry serves under these names:
 * written here from what i and q call.
 */
package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

/**
 * The container handed to a component's factory: it gives only what the component declares.
 */
final class u extends a_2 {
    private final Set<Class<?>> allowed = new HashSet<>();
    private final a_2 container;

    u(b_2<?> component, a_2 container) {
        for (n dependency : component.b()) {
            allowed.add(dependency.a());
        }
        this.container = container;
    }

    @Override
    public <T> com.google.firebase.b.a_2<T> c(Class<T> anInterface) {
        check(anInterface);
        return container.c(anInterface);
    }

    @Override
    public <T> com.google.firebase.b.a_2<java.util.Set<T>> d(Class<T> anInterface) {
        check(anInterface);
        return container.d(anInterface);
    }

    private void check(Class<?> anInterface) {
        if (!allowed.contains(anInterface)) {
            throw new IllegalArgumentException("Undeclared dependency " + anInterface);
        }
    }
}
