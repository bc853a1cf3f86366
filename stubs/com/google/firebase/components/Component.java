/*
 * Stand-in for Firebase's component library, written here from what ComponentRuntime and EventBus
 * call. The one version served here (firebase-components 16.0.0) holds its own ComponentRuntime
 * and EventBus, and its Subscriber also asks for unsubscribe, which EventBus doesn't have.
 */
package com.google.firebase.components;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A component: the interfaces it provides, its dependencies and its factory. A value component
 * gives one instance for each of its interfaces; a set contribution adds its instance to the set
 * of its interface.
 */
public final class Component<T> {
    private final Set<Class<? super T>> interfaces;
    private final Set<Dependency> dependencies;
    private final ComponentFactory<T> factory;
    private final boolean value;

    private Component(Set<Class<? super T>> interfaces, Set<Dependency> dependencies, ComponentFactory<T> factory, boolean value) {
        this.interfaces = Collections.unmodifiableSet(interfaces);
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.factory = factory;
        this.value = value;
    }

    /**
     * A value component that gives instance for anInterface and each of more.
     */
    @SafeVarargs
    public static <T> Component<T> of(final T instance, Class<T> anInterface, Class<? super T>... more) {
        Set<Class<? super T>> interfaces = new HashSet<>(Arrays.asList(more));
        interfaces.add(anInterface);
        return new Component<>(interfaces, new HashSet<Dependency>(), container -> instance, true);
    }

    /**
     * A value component for anInterface that factory makes, with the given dependencies.
     */
    public static <T> Component<T> of(Class<T> anInterface, ComponentFactory<T> factory, Dependency... dependencies) {
        Set<Class<? super T>> interfaces = new HashSet<>();
        interfaces.add(anInterface);
        return new Component<>(interfaces, new HashSet<>(Arrays.asList(dependencies)), factory, true);
    }

    /**
     * A contribution of instance to the set of anInterface.
     */
    public static <T> Component<T> intoSet(final T instance, Class<T> anInterface) {
        Set<Class<? super T>> interfaces = new HashSet<>();
        interfaces.add(anInterface);
        return new Component<>(interfaces, new HashSet<Dependency>(), container -> instance, false);
    }

    public Set<Class<? super T>> getProvidedInterfaces() {
        return interfaces;
    }

    public Set<Dependency> getDependencies() {
        return dependencies;
    }

    public ComponentFactory<T> getFactory() {
        return factory;
    }

    /**
     * Always eager; the components built here are all lazy.
     */
    public boolean isAlwaysEager() {
        return false;
    }

    /**
     * Eager in the default app; the components built here are all lazy.
     */
    public boolean isEagerInDefaultApp() {
        return false;
    }

    public boolean isValue() {
        return value;
    }

    @Override
    public String toString() {
        return "Component" + interfaces;
    }
}
