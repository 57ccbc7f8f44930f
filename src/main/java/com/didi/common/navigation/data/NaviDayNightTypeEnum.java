package com.didi.common.navigation.data;

/** The day or night look of the navigation, or one that follows the time (no caller names the modes). */
public enum NaviDayNightTypeEnum {
    AUTO,
    DAY,
    NIGHT
}
