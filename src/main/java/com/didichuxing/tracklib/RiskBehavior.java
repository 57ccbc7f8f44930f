package com.didichuxing.tracklib;

/**
 * A risky driving behaviour a checker found (the sensor model's risk codes and the location
 * checkers' hits); NONE for a code no behaviour has.
 */
public enum RiskBehavior {
    NONE,
    TEST,
    ACCELERATION,
    DECELERATION,
    NEW_ACCELERATION,
    SWERVE,
    LANE_CHANGING
}
