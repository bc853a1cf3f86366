/*
 * Stand-in for the shrunk Firebase component library, which no registry serves under these names:
 * written here from what i and q call.
 */
package com.google.android.gms.common.internal;

/**
 * Null checks.
 */
public final class o {
    private o() {
    }

    public static <T> T a(T ref) {
        if (ref == null) {
            throw new NullPointerException();
        }
        return ref;
    }

    public static <T> T a(T ref, Object message) {
        if (ref == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return ref;
    }
}
