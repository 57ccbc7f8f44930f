package com.didi.sdk.walknavigationline.model;

import com.squareup.wire.ProtoEnum;

/** Which walk the walking-route service is asked for: the walk to the pick-up point. */
public enum WalkScene implements ProtoEnum {
    START(0);

    private final int value;

    WalkScene(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
