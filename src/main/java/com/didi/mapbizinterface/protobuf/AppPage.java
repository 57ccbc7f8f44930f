package com.didi.mapbizinterface.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * The driver's page when a track message is made, as the navigation pages report it through
 * MapTrackExtraDataProvider.updateAppPage: light navigation, full navigation, or another page.
 */
public enum AppPage implements ProtoEnum {
    OTHERS(0),
    DRIVER_LIGHT_NAVI(1),
    DRIVER_FULL_NAVI(2);

    private final int value;

    AppPage(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
