package com.didichuxing.alphaonesdk.databean.carface.carfaceinner;

import java.io.Serializable;

/** How likely the car is shown on a screen, and that a car is there at all. */
public class ScreenResult implements Serializable {
    public float car_screen_score;
    public float car_exist_score;
}
