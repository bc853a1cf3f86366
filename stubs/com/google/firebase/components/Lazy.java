/*
 * Stand-in for Firebase's component library, written here from what ComponentRuntime and EventBus
 * call. The one version served here (firebase-components 16.0.0) holds its own ComponentRuntime
 * and EventBus, and its Subscriber also asks for unsubscribe, which EventBus doesn't have.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/**
 * A lazy provider: the first get() computes the instance, later ones give the same.
 */
class Lazy<T> implements Provider<T> {
    private static final Object UNSET = new Object();
    private volatile Object instance = UNSET;
    private Provider<T> provider;

    Lazy(Provider<T> provider) {
        this.provider = provider;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object result = instance;
        if (result == UNSET) {
            synchronized (this) {
                result = instance;
                if (result == UNSET) {
                    result = provider.get();
                    instance = result;
                    provider = null;
                }
            }
        }
        return (T) result;
    }
}
