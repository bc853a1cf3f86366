/*
 * Stand-in for Firebase's component library, written here from what ComponentRuntime and EventBus
 * call. The one version served here (firebase-components 16.0.0) holds its own ComponentRuntime
 * and EventBus, and its Subscriber also asks for unsubscribe, which EventBus doesn't have.
 */
package com.google.firebase.components;

/**
 * A component's dependency on an interface, and whether it is required.
 */
public final class Dependency {
    private final Class<?> anInterface;
    private final boolean required;

    public Dependency(Class<?> anInterface, boolean required) {
        this.anInterface = anInterface;
        this.required = required;
    }

    public Class<?> getInterface() {
        return anInterface;
    }

    public boolean isRequired() {
        return required;
    }
}
