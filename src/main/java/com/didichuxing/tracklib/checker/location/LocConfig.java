package com.didichuxing.tracklib.checker.location;

public class LocConfig {
    /**
     * Acceleration
     */
    public float acc            = 2.0f; // SUPPRESS CHECKSTYLE
    /**
     * Minimum span in ms of that stretch.
     */
    public long  accDuration    = 2000; // SUPPRESS CHECKSTYLE
    /**
     * Minimum number of fixes in that stretch.
     */
    public int   accSize        = 3;    // SUPPRESS CHECKSTYLE

    public int preLocSize       = 3;    // SUPPRESS CHECKSTYLE
    public int postLocSize      = 3;    // SUPPRESS CHECKSTYLE
    public int locSize          = 4;    // SUPPRESS CHECKSTYLE
    public int maxLocSize       = 6;    // SUPPRESS CHECKSTYLE

    // SUPPRESS CHECKSTYLE FOR NEXT 5 LINES
    public double entryMeanSpeed    = 35;
    public double minBearingDiff    = 12.0;
    public double minSpeedDiff      = 20.0;
    public double varSpeed          = 5.0;
    public double varBearing        = 5.0;

    public long  minMillis  = 16000; // SUPPRESS CHECKSTYLE
}
