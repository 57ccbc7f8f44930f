package com.didi.sdk.map.mappoiselect;

/** Which departure page a departure address belongs to. */
public enum DepartureType {
    DEFAULT,
    DEPARTURE_CONFIRM,
    MINI_BUS
}
