package com.didichuxing.alphaonesdk.databean.carface.carfaceinner;

import java.io.Serializable;

/** How blurred and how incomplete the plate is. */
public class QualityResult implements Serializable {
    public float plate_blur_score;
    public float plate_incomplete_score;
}
