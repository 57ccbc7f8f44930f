package com.didi.hummer2.render.anim;

import com.didi.hummer2.bridge.convert.EngineTypeAdapter;

/** Stand-in: the value adapter of the Hummer2 engine's HummerAnimation (see EngineTypeAdapter). */
public class HummerAnimation$$JsiValueAdapter extends EngineTypeAdapter<HummerAnimation> {

    public HummerAnimation$$JsiValueAdapter() {
        super(HummerAnimation.class);
    }
}
