package com.didichuxing.alphaonesdk.databean.doorgod;

import com.didichuxing.alphaonesdk.databean.doorgod.doorgodinner.DoorGodDetectBean;
import com.didichuxing.alphaonesdk.databean.doorgod.doorgodinner.DoorGodOutLookBean;
import com.didichuxing.alphaonesdk.databean.doorgod.doorgodinner.DoorGodQualityBean;
import com.didichuxing.alphaonesdk.databean.doorgod.doorgodinner.DoorGodScreenBean;

import java.io.Serializable;

/** The document (door god) models' results: found boxes, quality, screen and the car's outlook. */
public class DoorGodResultBean implements Serializable {
    public DoorGodDetectBean[] detection_result;
    public DoorGodQualityBean quality_result;
    public DoorGodScreenBean screen_result;
    public DoorGodOutLookBean outLook_result;
}
