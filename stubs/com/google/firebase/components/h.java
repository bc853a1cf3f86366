/*
 * Stand-in for the shrunk Firebase component library, which no registry serves under these names:
 * written here from what i and q call.
 */
package com.google.firebase.components;

import java.util.List;

/**
 * A registrar: the components one library brings.
 */
public interface h {
    List<b_2<?>> getComponents();
}
