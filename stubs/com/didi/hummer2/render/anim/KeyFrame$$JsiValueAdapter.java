package com.didi.hummer2.render.anim;

import com.didi.hummer2.bridge.convert.EngineTypeAdapter;

/** Stand-in: the value adapter of the Hummer2 engine's KeyFrame (see EngineTypeAdapter). */
public class KeyFrame$$JsiValueAdapter extends EngineTypeAdapter<KeyFrame> {

    public KeyFrame$$JsiValueAdapter() {
        super(KeyFrame.class);
    }
}
