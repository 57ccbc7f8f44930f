package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.squareup.wire.ProtoEnum;

/**
 * The page the navigation is shown on when the route is asked for.
 * Tags and enum values are chosen here: the route server's schema is not had.
 */
public enum NaviPage implements ProtoEnum {
    UnknownPage(0),
    Light(1),
    FullScreen(2),
    RouteView(3);

    private final int value;

    NaviPage(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
