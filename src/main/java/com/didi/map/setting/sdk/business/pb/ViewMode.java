package com.didi.map.setting.sdk.business.pb;

import com.squareup.wire.ProtoEnum;

/** The navigation map's direction on the settings server: north up, or the car's heading up. */
public enum ViewMode implements ProtoEnum {
    North(0),
    FollowCar(1);

    private final int value;

    ViewMode(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
