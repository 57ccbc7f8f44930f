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
}
