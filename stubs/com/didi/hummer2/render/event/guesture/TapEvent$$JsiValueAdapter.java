package com.didi.hummer2.render.event.guesture;

import com.didi.hummer2.bridge.convert.EngineTypeAdapter;

/** Stand-in: the value adapter of the Hummer2 engine's TapEvent (see EngineTypeAdapter). */
public class TapEvent$$JsiValueAdapter extends EngineTypeAdapter<TapEvent> {

    public TapEvent$$JsiValueAdapter() {
        super(TapEvent.class);
    }
}
