package com.didi.sdk.map.mappoiselect;

/** Which departure controller (and so which departure flow) produced a departure address. */
public enum DepartureControllerType {
    DEPARTURE_V5,
    DEPARTURE_V6,
    DEPARTURE_V8,
    DEPARTURE_MINIBUS
}
