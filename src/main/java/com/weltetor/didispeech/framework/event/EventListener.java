/*
 * Callback that receives a named event with a parameter string and an optional slice of bytes
 * given by offset and length.
 */
package com.weltetor.didispeech.framework.event;

public interface EventListener {

    void onEvent(String name, String params, byte[] data, int offset, int length);
}
