package com.lorsavia.dss.bean;

/**
 * Thresholds of the prerule segmenter: the horizontal acceleration that opens a segment (inAcc)
 * and, held for outSec seconds, closes it (outAcc); the limits a segment must stay within (wave
 * crests, vertical acceleration, gravity angle in radians).
 */
public class SensorDetectPreruleParam {

    public double inAcc;
    public double outAcc;
    public double outSec;
    public int maxAccWaveCrest;
    public double maxLinAccZ;
    public double maxGravAngle;
}
