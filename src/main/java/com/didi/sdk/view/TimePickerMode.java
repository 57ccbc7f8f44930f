package com.didi.sdk.view;

/**
 * How the time pickers lay out their confirm button: with the title bar, or in the global
 * product's own row.
 */
public enum TimePickerMode {
    Default,
    Global
}
