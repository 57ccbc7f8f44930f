package com.didi.hummer2.render.event.guesture;

import com.didi.hummer2.bridge.convert.EngineTypeAdapter;

/** Stand-in: the value adapter of the Hummer2 engine's PinchEvent (see EngineTypeAdapter). */
public class PinchEvent$$JsiValueAdapter extends EngineTypeAdapter<PinchEvent> {

    public PinchEvent$$JsiValueAdapter() {
        super(PinchEvent.class);
    }
}
