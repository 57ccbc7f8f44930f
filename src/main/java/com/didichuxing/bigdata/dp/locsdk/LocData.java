package com.didichuxing.bigdata.dp.locsdk;

/**
 * One candidate position of a network (wifi/cell) locate: where, how accurate, how confident
 * the locator is in it, and how probable the move to it is from the last fix (transprob).
 */
public class LocData {

    public double lon;
    public double lat;
    public int accuracy;
    public double confidence;
    public double transprob;
}
