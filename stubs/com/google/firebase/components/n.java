/*
 * Stand-in for the shrunk Firebase component library, which no registry serves under these names:
 * written here from what i and q call.
 */
package com.google.firebase.components;

/**
 * A component's dependency on an interface: a() the interface, b() whether it is required.
 */
public final class n {
    private final Class<?> anInterface;
    private final boolean required;

    public n(Class<?> anInterface, boolean required) {
        this.anInterface = anInterface;
        this.required = required;
    }

    public Class<?> a() {
        return anInterface;
    }

    public boolean b() {
        return required;
    }
}
