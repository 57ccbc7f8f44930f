/*
 * Event bus contract: components implement Event to receive named events with JSON text and
 * optional audio bytes, and EventListener objects can be added or removed.
 */
package com.weltetor.speechdetect.framework.event;

import org.json.JSONObject;

public interface EventManager {

    interface Event {
        void setEventManager(EventManager eventManager);

        void onEvent(String name, String json, byte[] data, int offset, int length);
    }

    void send(String name, String params, byte[] data, int offset, int length);

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    final static JSONObject emptyJson = new JSONObject();
}
