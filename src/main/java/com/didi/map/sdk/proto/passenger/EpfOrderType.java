package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

/**
 * The kind of order a route estimate is for: one for now, or one booked ahead.
 * Values are chosen here: the map server's schema is not had.
 */
public enum EpfOrderType implements ProtoEnum {
    NormalType(0),
    Appointed(1);

    private final int value;

    EpfOrderType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
