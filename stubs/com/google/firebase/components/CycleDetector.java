/*
 * Stand-in for Firebase's component library, written here from what ComponentRuntime and EventBus
 * call. The one version served here (firebase-components 16.0.0) holds its own ComponentRuntime
 * and EventBus, and its Subscriber also asks for unsubscribe, which EventBus doesn't have.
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
final class CycleDetector {
    private CycleDetector() {
    }

    static void detect(List<Component<?>> components) {
        Map<Class<?>, List<Component<?>>> providers = new HashMap<>();
        for (Component<?> component : components) {
            for (Class<?> anInterface : component.getProvidedInterfaces()) {
                providers.computeIfAbsent(anInterface, key -> new ArrayList<>()).add(component);
            }
        }
        Set<Component<?>> done = new HashSet<>();
        for (Component<?> component : components) {
            visit(component, providers, new HashSet<Component<?>>(), done);
        }
    }

    private static void visit(Component<?> component, Map<Class<?>, List<Component<?>>> providers,
                              Set<Component<?>> path, Set<Component<?>> done) {
        if (done.contains(component)) {
            return;
        }
        if (!path.add(component)) {
            throw new IllegalArgumentException("Dependency cycle through " + component);
        }
        for (Dependency dependency : component.getDependencies()) {
            if (dependency.isRequired() && providers.containsKey(dependency.getInterface())) {
                for (Component<?> provider : providers.get(dependency.getInterface())) {
                    visit(provider, providers, path, done);
                }
            }
        }
        path.remove(component);
        done.add(component);
    }
}
