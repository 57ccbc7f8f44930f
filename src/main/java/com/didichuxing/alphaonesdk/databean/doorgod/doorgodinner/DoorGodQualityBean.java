package com.didichuxing.alphaonesdk.databean.doorgod.doorgodinner;

import java.io.Serializable;

/** The frame's quality class and the likelihoods of good quality, blur and reflection. */
public class DoorGodQualityBean implements Serializable {
    public float label;
    public float prob_qualityCar;
    public float prob_blurCar;
    public float prob_reflectiveCar;
}
