package com.didi.map.sdk.proto.driver;

import com.squareup.wire.ProtoEnum;

/**
 * The driver app's page when its status is sent: light navigation, full navigation, or another page.
 */
public enum enumAppPage implements ProtoEnum {
    Others(0),
    LightNavi(1),
    FullNavi(2);

    private final int value;

    enumAppPage(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
