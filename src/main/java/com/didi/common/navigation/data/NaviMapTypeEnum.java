package com.didi.common.navigation.data;

/** The navigation's map view, flat or in perspective (no caller names the types). */
public enum NaviMapTypeEnum {
    MAP_2D,
    MAP_3D
}
