package com.didi.sdk.event;

/**
 * Something that happened, named by its type; a store dispatches it to its receivers.
 */
public class Event {

    private final String mType;

    public Event(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }
}
