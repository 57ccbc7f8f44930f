package com.dylanvann.fastimage.events;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/** Stand-in for react-native-fast-image's (npm) error event: tells JS which source prop failed. */
public class FastImageErrorEvent extends Event<FastImageErrorEvent> {
    private final ReadableMap source;

    public FastImageErrorEvent(int surfaceId, int viewTag, ReadableMap source) {
        super(surfaceId, viewTag);
        this.source = source;
    }

    @Override
    public String getEventName() {
        return "onFastImageError";
    }

    @Override
    protected WritableMap getEventData() {
        WritableMap data = Arguments.createMap();
        data.putString("error", "Invalid source prop:" + source);
        return data;
    }
}
