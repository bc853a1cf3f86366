/*
 * Pair of hooks that signal the start and the end of a load.
 */
package com.galroto.ordero.core.util;

public interface LoadCallback {

    void onStart();

    void onFinish();
}
