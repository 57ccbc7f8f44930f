package com.didi.hawiinav.v2.pb.order_route_api_proto;

import com.squareup.wire.ProtoEnum;

/**
 * Where a fix of the driver's track came from.
 * Tags and enum values are chosen here: the route server's schema is not had.
 */
public enum LocationSource implements ProtoEnum {
    Unknown(0),
    GPS(1),
    Network(2),
    VDR(3);

    private final int value;

    LocationSource(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
