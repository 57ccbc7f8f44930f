package com.lorsavia.wanxiang.env.enums;

/**
 * Warn types of the road-environment alerts. The codes follow the request-type table that
 * ApolloDangerRoadConfig falls back to: the far group (key 2) holds types 1 to 5, whose priorities
 * give the order of EnvWarnActionConfig.TYPE_ORDERING, and the close group (key 1) holds type 100.
 * HIGH_RISK is in no group and takes the next free code.
 */
public enum EnvWarnType {
    WADE(1),
    CONSTRUCTION(2),
    BLACK_SPOT(3),
    BIG_CARS(4),
    JUNCTION_ALERT(5),
    HIGH_RISK(6),
    BICYCLE_BUMP(100);

    private final int code;

    EnvWarnType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
