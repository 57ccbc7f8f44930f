package com.didi.map.setting.sdk.business.pb;

import com.squareup.wire.ProtoEnum;

/** The navigation app a driver chose, as the settings server stores it; the codes are the ones MapSettingPreferences reads back into "local" or the app's package. */
public enum NaviType implements ProtoEnum {
    Unknown(0),
    NativeMap(1),
    GaodeMap(2),
    GaodeNavi(3),
    BaiduMap(4),
    BaiduNavi(5);

    private final int value;

    NaviType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
