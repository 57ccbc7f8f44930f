package com.didichuxing.alphaonesdk.databean.carface.carfaceinner;

import java.io.Serializable;

/** How likely the whole car is in the frame, or not. */
public class CompleteResult implements Serializable {
    public float car_complete_score;
    public float car_not_complete_score;
}
