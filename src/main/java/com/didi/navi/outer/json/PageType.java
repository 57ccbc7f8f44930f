package com.didi.navi.outer.json;

/**
 * The driver's page a navigation runs on: not known, waiting to pick a passenger up, on the way
 * with the passenger, or the heat map. The guidance engine is told it by its ordinal.
 */
public enum PageType {
    UNKNOWN,
    PICK_WAIT,
    ON_THE_WAY,
    HEAT_MAP
}
