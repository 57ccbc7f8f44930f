package com.didi.trackupload.sdk.datachannel.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * Where a point came from: satellites, the network (Wi-Fi or cell), or anything else; the codes are the app's own (HMDDTrackLocation.parseLocationType: 1, 2, 3).
 */
public enum LocationType implements ProtoEnum {
    LOC_GPS(1),
    LOC_NET(2),
    LOC_OTHER(3);

    private final int value;

    LocationType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
