package com.didichuxing.alphaonesdk.databean;

import java.io.Serializable;

/** The face model's result: the face state (0 a good face) and the frame's quality score. */
public class DiFaceResultBean implements Serializable {
    public int face_flag;
    public float quality_score;
}
