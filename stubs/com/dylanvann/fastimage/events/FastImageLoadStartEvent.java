package com.dylanvann.fastimage.events;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/** Stand-in for react-native-fast-image's (npm) load-start event, sent to JS as a load begins. */
public class FastImageLoadStartEvent extends Event<FastImageLoadStartEvent> {

    public FastImageLoadStartEvent(int surfaceId, int viewTag) {
        super(surfaceId, viewTag);
    }

    @Override
    public String getEventName() {
        return "onFastImageLoadStart";
    }

    @Override
    protected WritableMap getEventData() {
        return Arguments.createMap();
    }
}
