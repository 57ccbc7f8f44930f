package com.didi.map.setting.sdk.business.pb;

import com.squareup.wire.ProtoEnum;

/** The map's day/night setting on the settings server: automatic, always day, always night. */
public enum NightMode implements ProtoEnum {
    Auto(0),
    DayOnly(1),
    NightOnly(2);

    private final int value;

    NightMode(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
