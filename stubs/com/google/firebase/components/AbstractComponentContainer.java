/*
 * Stand-in for Firebase's component library, written here from what ComponentRuntime and EventBus
 * call. The one version served here (firebase-components 16.0.0) holds its own ComponentRuntime
 * and EventBus, and its Subscriber also asks for unsubscribe, which EventBus doesn't have.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Set;

/**
 * A component container: getProvider() gives the provider of an interface, setOfProvider() the
 * provider of the set contributed to it.
 */
public abstract class AbstractComponentContainer {
    public abstract <T> Provider<T> getProvider(Class<T> anInterface);

    public abstract <T> Provider<Set<T>> setOfProvider(Class<T> anInterface);
}
