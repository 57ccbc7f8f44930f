package com.didi.common.navigation.data;

/** Whether a navigation guides the whole route or only its end (no caller names the kinds; read from "naviOrEndNavi"). */
public enum NaviTypeEnum {
    NAVI,
    END_NAVI
}
