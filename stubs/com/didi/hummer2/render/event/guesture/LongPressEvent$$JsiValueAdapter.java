package com.didi.hummer2.render.event.guesture;

import com.didi.hummer2.bridge.convert.EngineTypeAdapter;

/** Stand-in: the value adapter of the Hummer2 engine's LongPressEvent (see EngineTypeAdapter). */
public class LongPressEvent$$JsiValueAdapter extends EngineTypeAdapter<LongPressEvent> {

    public LongPressEvent$$JsiValueAdapter() {
        super(LongPressEvent.class);
    }
}
