package com.didi.hummer2.render.event.guesture;

import com.didi.hummer2.bridge.convert.EngineTypeAdapter;

/** Stand-in: the value adapter of the Hummer2 engine's StatEvent (see EngineTypeAdapter). */
public class StatEvent$$JsiValueAdapter extends EngineTypeAdapter<StatEvent> {

    public StatEvent$$JsiValueAdapter() {
        super(StatEvent.class);
    }
}
