package com.didichuxing.security.carface;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The dataJson of a car face upload: how the shot ended, where the car and its plate are, and the
 * checks of the pictures and videos sent beside it.
 */
@Keep
public class CarfaceUploadParams implements Serializable {
    /** 0 a normal shot, 1 a timeout, 2 a fallback shot, 3 an album upload, 4 an error picture. */
    public int aliveStatus;
    public String aliveMsg;
    public int errorType;
    /** "left,top,right,bottom" of the car in the frame. */
    public String coordinate;
    public String plateCoordinate;
    public String ddfp;
    /** The encrypted key of the encrypted pictures. */
    public String sc;
    /** The dark mark status of the marked picture. */
    public int mark;
    public float car_complete_score;
    public float car_not_complete_score;
    /** MD5 of the second and of the first video. */
    public String md51;
    public String md52;
}
