/*
 * Contract for a hub that keeps listeners and dispatches events to them; an Event handles events
 * itself and can be attached to a manager.
 */
package com.weltetor.didispeech.framework.event;

import org.json.JSONObject;

public interface EventManager {
    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    void dispatchEvent(String name, String params, byte[] data, int offset, int length);

    interface Event {
        void handleEvent(String name, String params, byte[] data, int offset, int length);

        void attach(EventManager eventManager);
    }

    /**
     * One shared instance for every user of the interface, since interface fields are static.
     */
    JSONObject EMPTY_JSON = new JSONObject();
}
