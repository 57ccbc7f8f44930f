package com.didi.hummer2.module.component.websocket;

import com.didi.hummer2.bridge.convert.EngineTypeAdapter;

/** Stand-in: the value adapter of the Hummer2 engine's ErrorEvent (see EngineTypeAdapter). */
public class ErrorEvent$$JsiValueAdapter extends EngineTypeAdapter<ErrorEvent> {

    public ErrorEvent$$JsiValueAdapter() {
        super(ErrorEvent.class);
    }
}
