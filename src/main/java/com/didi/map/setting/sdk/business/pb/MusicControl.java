package com.didi.map.setting.sdk.business.pb;

import com.squareup.wire.ProtoEnum;

/** What the navigation voice does to music that plays: turns it down or pauses it; the code is the local audio focus style. */
public enum MusicControl implements ProtoEnum {
    TurnDown(0),
    Pause(1);

    private final int value;

    MusicControl(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
