package com.didi.hummer2.render.event.guesture;

import com.didi.hummer2.bridge.convert.EngineTypeAdapter;

/** Stand-in: the value adapter of the Hummer2 engine's SwipeEvent (see EngineTypeAdapter). */
public class SwipeEvent$$JsiValueAdapter extends EngineTypeAdapter<SwipeEvent> {

    public SwipeEvent$$JsiValueAdapter() {
        super(SwipeEvent.class);
    }
}
