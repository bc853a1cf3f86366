/*
 * Stand-in for Firebase's component library, written here from what ComponentRuntime and EventBus
 * call. The one version served here (firebase-components 16.0.0) holds its own ComponentRuntime
 * and EventBus, and its Subscriber also asks for unsubscribe, which EventBus doesn't have.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.HashSet;
import java.util.Set;

/**
 * The container handed to a component's factory: it gives only what the component declares.
 */
final class RestrictedComponentContainer extends AbstractComponentContainer {
    private final Set<Class<?>> allowed = new HashSet<>();
    private final AbstractComponentContainer container;

    RestrictedComponentContainer(Component<?> component, AbstractComponentContainer container) {
        for (Dependency dependency : component.getDependencies()) {
            allowed.add(dependency.getInterface());
        }
        this.container = container;
    }

    @Override
    public <T> Provider<T> getProvider(Class<T> anInterface) {
        check(anInterface);
        return container.getProvider(anInterface);
    }

    @Override
    public <T> Provider<Set<T>> setOfProvider(Class<T> anInterface) {
        check(anInterface);
        return container.setOfProvider(anInterface);
    }

    private void check(Class<?> anInterface) {
        if (!allowed.contains(anInterface)) {
            throw new IllegalArgumentException("Undeclared dependency " + anInterface);
        }
    }
}
