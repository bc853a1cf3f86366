/*
 * Stand-in for the shrunk Firebase component library, which no registry serves under these names:
 * written here from what i and q call.
 */
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rejects components whose required dependencies form a cycle.
 */
final class m {
    private m() {
    }

    static void a(List<b_2<?>> components) {
        Map<Class<?>, List<b_2<?>>> providers = new HashMap<>();
        for (b_2<?> component : components) {
            for (Class<?> anInterface : component.a()) {
                providers.computeIfAbsent(anInterface, key -> new ArrayList<>()).add(component);
            }
        }
        Set<b_2<?>> done = new HashSet<>();
        for (b_2<?> component : components) {
            visit(component, providers, new HashSet<b_2<?>>(), done);
        }
    }

    private static void visit(b_2<?> component, Map<Class<?>, List<b_2<?>>> providers,
                              Set<b_2<?>> path, Set<b_2<?>> done) {
        if (done.contains(component)) {
            return;
        }
        if (!path.add(component)) {
            throw new IllegalArgumentException("Dependency cycle through " + component);
        }
        for (n dependency : component.b()) {
            if (dependency.b() && providers.containsKey(dependency.a())) {
                for (b_2<?> provider : providers.get(dependency.a())) {
                    visit(provider, providers, path, done);
                }
            }
        }
        path.remove(component);
        done.add(component);
    }
}
