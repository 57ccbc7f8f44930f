package com.didi.security.diface.bioassay;

import com.didichuxing.alphaonesdk.databean.DetectResultBean;

/**
 * A captured frame with its score, the box edges, image size, and head pose angles.
 */
public class PicWithScore {

    public byte[] imageBytes;

    public String name;
    public double score;

    public float left;
    public float top;
    public float right;
    public float bottom;
    public int width;
    public int height;

    public DetectResultBean.Extra extra;

    public double pitch;
    public double yaw;
    public float angle;

    /** The detector's quality and attack (spoof) scores of the frame. */
    public double qualityScore;
    public double attackScore;
    /** In colour plans: the colour on screen when the frame was taken, and the light sensor's level. */
    public String color;
    public float lightLevel;
}
