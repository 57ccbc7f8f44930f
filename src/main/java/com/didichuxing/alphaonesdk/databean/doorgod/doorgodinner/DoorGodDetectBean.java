package com.didichuxing.alphaonesdk.databean.doorgod.doorgodinner;

import java.io.Serializable;

/** A found document: its class label, confidence and box. */
public class DoorGodDetectBean implements Serializable {
    public float label;
    public float prob;
    public float x1;
    public float y1;
    public float x2;
    public float y2;
}
