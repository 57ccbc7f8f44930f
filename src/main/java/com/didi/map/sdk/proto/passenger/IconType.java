package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

/**
 * What a label on an estimated route tells of: a restriction, a jam, a closed road, or a jam
 * that will clear. Values are chosen here: the map server's schema is not had.
 */
public enum IconType implements ProtoEnum {
    Restrict(1),
    Jam(2),
    Close(3),
    WillNormal(4);

    private final int value;

    IconType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
