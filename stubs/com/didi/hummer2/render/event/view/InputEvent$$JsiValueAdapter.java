package com.didi.hummer2.render.event.view;

import com.didi.hummer2.bridge.convert.EngineTypeAdapter;

/** Stand-in: the value adapter of the Hummer2 engine's InputEvent (see EngineTypeAdapter). */
public class InputEvent$$JsiValueAdapter extends EngineTypeAdapter<InputEvent> {

    public InputEvent$$JsiValueAdapter() {
        super(InputEvent.class);
    }
}
