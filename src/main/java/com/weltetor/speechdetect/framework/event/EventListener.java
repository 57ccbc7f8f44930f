/*
 * Receives named events with JSON text and optional audio bytes.
 */
package com.weltetor.speechdetect.framework.event;

public interface EventListener {

    void onEvent(String name, String params, byte[] data, int offset, int length);
}
