package com.didi.map.sdk.assistant.action.bean;

/** The properties of the position correction action: which side of the road the car is really on. */
public class NaviPositionCorrect {
    public String clear_position;
}
