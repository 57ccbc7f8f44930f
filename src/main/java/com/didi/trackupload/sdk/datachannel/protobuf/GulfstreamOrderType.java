package com.didi.trackupload.sdk.datachannel.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * Whether the order of a billing upload is shared with other riders (the Hummer page's orderType 1 is not).
 */
public enum GulfstreamOrderType implements ProtoEnum {
    NONCARPOOL(0),
    CARPOOL(1);

    private final int value;

    GulfstreamOrderType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
