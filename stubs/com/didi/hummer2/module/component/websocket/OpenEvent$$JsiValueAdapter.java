package com.didi.hummer2.module.component.websocket;

import com.didi.hummer2.bridge.convert.EngineTypeAdapter;

/** Stand-in: the value adapter of the Hummer2 engine's OpenEvent (see EngineTypeAdapter). */
public class OpenEvent$$JsiValueAdapter extends EngineTypeAdapter<OpenEvent> {

    public OpenEvent$$JsiValueAdapter() {
        super(OpenEvent.class);
    }
}
