package com.didi.hawaii.utils;

/**
 * The events value that a check point of the navigation flow carries (Check.markWithEvents), such
 * as the distance an engine callback reports.
 */
public final class CheckEvents {

    public final int value;

    private CheckEvents(int value) {
        this.value = value;
    }

    public static CheckEvents fromValue(int value) {
        return new CheckEvents(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
