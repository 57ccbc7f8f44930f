package com.didichuxing.alphaonesdk.databean.carface.carfaceinner;

import java.io.Serializable;

/** Where the car and its plate are: the detection state, the car's size ratio, the lightness and both boxes. */
public class DetectResult implements Serializable {
    public int detect_state;
    public float ratio;
    public float lightness;
    public CarBox carbox;
    public PlateBox platebox;

    /** How sure the model is that it sees the car's head or its tail. */
    public static class CarBox implements Serializable {
        public float head_score;
        public float tail_score;
    }

    /** The plate's box and score. */
    public static class PlateBox implements Serializable {
        public float score;
        public float xmin;
        public float ymin;
        public float xmax;
        public float ymax;
    }
}
