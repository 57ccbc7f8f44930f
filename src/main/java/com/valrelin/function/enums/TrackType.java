package com.valrelin.function.enums;

/**
 * Where an MFE event is reported: Omega, Raven or both.
 */
public enum TrackType {
    TRACK_ALL,
    TRACK_OMEGE,
    TRACK_RAVEN
}
