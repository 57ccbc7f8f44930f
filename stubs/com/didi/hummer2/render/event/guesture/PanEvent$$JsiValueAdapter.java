package com.didi.hummer2.render.event.guesture;

import com.didi.hummer2.bridge.convert.EngineTypeAdapter;

/** Stand-in: the value adapter of the Hummer2 engine's PanEvent (see EngineTypeAdapter). */
public class PanEvent$$JsiValueAdapter extends EngineTypeAdapter<PanEvent> {

    public PanEvent$$JsiValueAdapter() {
        super(PanEvent.class);
    }
}
