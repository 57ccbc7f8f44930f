package com.didichuxing.alphaonesdk.databean.doorgod.doorgodinner;

import java.io.Serializable;

/** How likely the car's door is closed and the picture dark. */
public class DoorGodOutLookBean implements Serializable {
    public float prob_closedoor;
    public float prob_dark;
}
