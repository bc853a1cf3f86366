/*
 * Stand-in for the shrunk Firebase component library, which no registry serves under these names:
 * written here from what i and q call.
 */
package com.google.firebase.components;

/**
 * A lazy provider: the first a() computes the instance, later ones give the same.
 */
class s<T> implements com.google.firebase.b.a_2<T> {
    private static final Object UNSET = new Object();
    private volatile Object instance = UNSET;
    private com.google.firebase.b.a_2<T> provider;

    s(com.google.firebase.b.a_2<T> provider) {
        this.provider = provider;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T a() {
        Object result = instance;
        if (result == UNSET) {
            synchronized (this) {
                result = instance;
                if (result == UNSET) {
                    result = provider.a();
                    instance = result;
                    provider = null;
                }
            }
        }
        return (T) result;
    }
}
