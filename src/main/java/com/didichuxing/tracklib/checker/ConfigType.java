package com.didichuxing.tracklib.checker;

/**
 * Which kind of risk a driving checker looks for; two checkers of one kind count as the same
 * checker.
 */
public enum ConfigType {
    SENSOR_GENERIC,
    ACCELERATION,
    JOLT,
    DANGER_LOCATION
}
