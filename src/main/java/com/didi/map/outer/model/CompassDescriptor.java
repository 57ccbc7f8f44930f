package com.didi.map.outer.model;

/**
 * The art of the locator's compass: its back and the marks of the four directions.
 */
public class CompassDescriptor {
    private final BitmapDescriptor compassBack;
    private final BitmapDescriptor north;
    private final BitmapDescriptor south;
    private final BitmapDescriptor east;
    private final BitmapDescriptor west;

    public CompassDescriptor(BitmapDescriptor compassBack, BitmapDescriptor north, BitmapDescriptor south,
                             BitmapDescriptor east, BitmapDescriptor west) {
        this.compassBack = compassBack;
        this.north = north;
        this.south = south;
        this.east = east;
        this.west = west;
    }

    public BitmapDescriptor getCompassBack() {
        return compassBack;
    }

    public BitmapDescriptor getNorth() {
        return north;
    }

    public BitmapDescriptor getSouth() {
        return south;
    }

    public BitmapDescriptor getEast() {
        return east;
    }

    public BitmapDescriptor getWest() {
        return west;
    }
}
