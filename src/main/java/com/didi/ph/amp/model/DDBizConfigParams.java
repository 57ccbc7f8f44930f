/*
 * Holds vehicle parameters as raw strings plus two boolean switches; nothing here parses or checks
 * the values.
 */
package com.didi.ph.amp.model;

public class DDBizConfigParams {
    public String VehicleLength;
    public String vehicleWidth;
    public String vehicleHeight;
    public String vehicleWeight;
    public String carType;
    public String carNumber;
    public boolean restriction;
    public String vehicleAxis;
    public String vehicleSize;
    public String vehicleLoad;
    public boolean vehicleLoadSwitch;
}
