package com.didi.hummer2.module.component;

import com.didi.hummer2.bridge.convert.EngineTypeAdapter;

/** Stand-in: the value adapter of the Hummer2 engine's Tracker.JSErrorInfo (see EngineTypeAdapter). */
public class Tracker$JSErrorInfo$$JsiValueAdapter extends EngineTypeAdapter<Tracker.JSErrorInfo> {

    public Tracker$JSErrorInfo$$JsiValueAdapter() {
        super(Tracker.JSErrorInfo.class);
    }
}
