package com.didi.map.sdk.proto.driver;

import com.squareup.wire.ProtoEnum;

/**
 * Whether the map page was in front (Active) or behind (Background) when the status was sent.
 */
public enum enumAppState implements ProtoEnum {
    Active(0),
    Background(1);

    private final int value;

    enumAppState(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
