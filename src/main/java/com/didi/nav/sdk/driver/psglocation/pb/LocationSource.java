package com.didi.nav.sdk.driver.psglocation.pb;

import com.squareup.wire.ProtoEnum;

/** Where a passenger's fix came from: satellites or the network. */
public enum LocationSource implements ProtoEnum {
    GPS(1),
    Network(2);

    private final int value;

    LocationSource(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
