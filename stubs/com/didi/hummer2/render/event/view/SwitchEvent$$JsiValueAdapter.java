package com.didi.hummer2.render.event.view;

import com.didi.hummer2.bridge.convert.EngineTypeAdapter;

/** Stand-in: the value adapter of the Hummer2 engine's SwitchEvent (see EngineTypeAdapter). */
public class SwitchEvent$$JsiValueAdapter extends EngineTypeAdapter<SwitchEvent> {

    public SwitchEvent$$JsiValueAdapter() {
        super(SwitchEvent.class);
    }
}
