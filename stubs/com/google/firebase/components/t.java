/*
 * Stand-in for the shrunk Firebase component library, which no registry serves under these names:
 * written here from what i and q call.
 */
package com.google.firebase.components;

/**
 * Thrown for a required dependency that no component gives.
 */
public class t extends RuntimeException {
    public t(String message) {
        super(message);
    }
}
