package com.didi.nav.sdk.driver.data.pb;

import com.squareup.wire.ProtoEnum;

/** What a navigation push to the driver carries: the passenger's chosen route, or traffic. */
public enum NotifyMsgType implements ProtoEnum {
    PullNavi(1),
    PushTraffic(2);

    private final int value;

    NotifyMsgType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
