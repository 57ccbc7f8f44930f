package com.didi.map.sdk.proto.driver;

import com.squareup.wire.ProtoEnum;

/**
 * Where a location came from: the satellites, the network, or the fused locator.
 */
public enum LocationSource implements ProtoEnum {
    GPS(0),
    NETWORK(1),
    FLP(2);

    private final int value;

    LocationSource(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
