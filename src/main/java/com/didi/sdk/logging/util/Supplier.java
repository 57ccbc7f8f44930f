package com.didi.sdk.logging.util;

/**
 * Gives a value each time it is asked, so that a value that changes (such as the uid of the user
 * who is logged in) is read when it is needed.
 */
public interface Supplier<T> {

    T get();
}
