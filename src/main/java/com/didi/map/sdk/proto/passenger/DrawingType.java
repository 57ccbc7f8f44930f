package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

/**
 * How an estimated route is to be drawn: as a plain route, or marked as one the car can't pass or
 * isn't advised to take. Values are chosen here: the map server's schema is not had.
 */
public enum DrawingType implements ProtoEnum {
    Normal(0),
    NoPassing(1),
    NotRecommend(2);

    private final int value;

    DrawingType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
