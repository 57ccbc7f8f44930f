package com.didi.hummer2.module.component;

import com.didi.hummer2.bridge.convert.EngineTypeAdapter;

/** Stand-in: the value adapter of the Hummer2 engine's Tracker.JSPerfCustomInfo (see EngineTypeAdapter). */
public class Tracker$JSPerfCustomInfo$$JsiValueAdapter extends EngineTypeAdapter<Tracker.JSPerfCustomInfo> {

    public Tracker$JSPerfCustomInfo$$JsiValueAdapter() {
        super(Tracker.JSPerfCustomInfo.class);
    }
}
