package com.didi.mapbizinterface.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * The kind of network the phone is on when a track message is made (see
 * NetStateManager.getNetworkState): Wi-Fi, a cellular generation, or unknown.
 */
public enum NetworkState implements ProtoEnum {
    NET_UNKNOWN(0),
    NET_WIFI(1),
    NET_2G(2),
    NET_3G(3),
    NET_4G(4),
    NET_5G(5);

    private final int value;

    NetworkState(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
