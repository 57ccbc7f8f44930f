package com.didi.hummer2.render.event;

import com.didi.hummer2.bridge.convert.EngineTypeAdapter;

/** Stand-in: the value adapter of the Hummer2 engine's PageStateEvent (see EngineTypeAdapter). */
public class PageStateEvent$$JsiValueAdapter extends EngineTypeAdapter<PageStateEvent> {

    public PageStateEvent$$JsiValueAdapter() {
        super(PageStateEvent.class);
    }
}
