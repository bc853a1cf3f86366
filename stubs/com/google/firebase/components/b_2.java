/*
 * Stand-in for the shrunk Firebase component library, which no registry serves under these names:
 * written here from what i and q call.
 */
package com.google.firebase.components;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A component: the interfaces it provides (a()), its dependencies (b()) and its factory (c()).
 * A value component (g() true) gives one instance for each of its interfaces; a set contribution
 * adds its instance to the set of its interface.
 */
public final class b_2<T> {
    private final Set<Class<? super T>> interfaces;
    private final Set<n> dependencies;
    private final f<T> factory;
    private final boolean value;

    private b_2(Set<Class<? super T>> interfaces, Set<n> dependencies, f<T> factory, boolean value) {
        this.interfaces = Collections.unmodifiableSet(interfaces);
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.factory = factory;
        this.value = value;
    }

    /**
     * A value component that gives instance for anInterface and each of more.
     */
    @SafeVarargs
    public static <T> b_2<T> a(final T instance, Class<T> anInterface, Class<? super T>... more) {
        Set<Class<? super T>> interfaces = new HashSet<>(Arrays.asList(more));
        interfaces.add(anInterface);
        return new b_2<>(interfaces, new HashSet<n>(), container -> instance, true);
    }

    /**
     * A value component for anInterface that factory makes, with the given dependencies.
     */
    public static <T> b_2<T> a(Class<T> anInterface, f<T> factory, n... dependencies) {
        Set<Class<? super T>> interfaces = new HashSet<>();
        interfaces.add(anInterface);
        return new b_2<>(interfaces, new HashSet<>(Arrays.asList(dependencies)), factory, true);
    }

    /**
     * A contribution of instance to the set of anInterface.
     */
    public static <T> b_2<T> b(final T instance, Class<T> anInterface) {
        Set<Class<? super T>> interfaces = new HashSet<>();
        interfaces.add(anInterface);
        return new b_2<>(interfaces, new HashSet<n>(), container -> instance, false);
    }

    public Set<Class<? super T>> a() {
        return interfaces;
    }

    public Set<n> b() {
        return dependencies;
    }

    public f<T> c() {
        return factory;
    }

    /**
     * Always eager; the components built here are all lazy.
     */
    public boolean e() {
        return false;
    }

    /**
     * Eager in the default app; the components built here are all lazy.
     */
    public boolean f() {
        return false;
    }

    public boolean g() {
        return value;
    }

    @Override
    public String toString() {
        return "Component" + interfaces;
    }
}
