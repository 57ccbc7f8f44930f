package com.didi.map.hawaii.slidingdowngrade.model;

/**
 * How a batch of a driver's coordinates is drawn: slide the car through every point, or skip to
 * the last one.
 */
public enum RenderStrategy {
    SLIDE,
    SKIP
}
