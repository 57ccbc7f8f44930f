package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.squareup.wire.ProtoEnum;

/**
 * Why the route is asked for (the request's source).
 * Tags and enum values are chosen here: the route server's schema is not had.
 */
public enum NaviScene implements ProtoEnum {
    Unknown(0),
    Hotnavi(1),
    Aftermarket(2),
    HomepageDispatch(3),
    Intervene(4),
    Xversion(5),
    Selfnavi(6),
    PsgSelfnavi(7);

    private final int value;

    NaviScene(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
