package com.didi.hummer2.render.event.guesture;

import com.didi.hummer2.bridge.convert.EngineTypeAdapter;

/** Stand-in: the value adapter of the Hummer2 engine's TouchEvent (see EngineTypeAdapter). */
public class TouchEvent$$JsiValueAdapter extends EngineTypeAdapter<TouchEvent> {

    public TouchEvent$$JsiValueAdapter() {
        super(TouchEvent.class);
    }
}
