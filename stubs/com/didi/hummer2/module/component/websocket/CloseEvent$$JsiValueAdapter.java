package com.didi.hummer2.module.component.websocket;

import com.didi.hummer2.bridge.convert.EngineTypeAdapter;

/** Stand-in: the value adapter of the Hummer2 engine's CloseEvent (see EngineTypeAdapter). */
public class CloseEvent$$JsiValueAdapter extends EngineTypeAdapter<CloseEvent> {

    public CloseEvent$$JsiValueAdapter() {
        super(CloseEvent.class);
    }
}
