package com.didi.hummer2.adapter.imageloader;

import com.didi.hummer2.bridge.convert.EngineTypeAdapter;

/** Stand-in: the value adapter of the Hummer2 engine's OnImageLoadEvent (see EngineTypeAdapter). */
public class OnImageLoadEvent$$JsiValueAdapter extends EngineTypeAdapter<OnImageLoadEvent> {

    public OnImageLoadEvent$$JsiValueAdapter() {
        super(OnImageLoadEvent.class);
    }
}
