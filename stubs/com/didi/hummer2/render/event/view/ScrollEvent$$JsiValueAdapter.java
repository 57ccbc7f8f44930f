package com.didi.hummer2.render.event.view;

import com.didi.hummer2.bridge.convert.EngineTypeAdapter;

/** Stand-in: the value adapter of the Hummer2 engine's ScrollEvent (see EngineTypeAdapter). */
public class ScrollEvent$$JsiValueAdapter extends EngineTypeAdapter<ScrollEvent> {

    public ScrollEvent$$JsiValueAdapter() {
        super(ScrollEvent.class);
    }
}
