package com.didi.hummer2.module.component.websocket;

import com.didi.hummer2.bridge.convert.EngineTypeAdapter;

/** Stand-in: the value adapter of the Hummer2 engine's MessageEvent (see EngineTypeAdapter). */
public class MessageEvent$$JsiValueAdapter extends EngineTypeAdapter<MessageEvent> {

    public MessageEvent$$JsiValueAdapter() {
        super(MessageEvent.class);
    }
}
