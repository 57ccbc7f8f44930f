package com.lorsavia.dss.bean;

public class SensorDetectGps {
    /**
     * Zero coordinates and 100 accuracy are defaults for a sample that was never filled.
     */
    public double latitude = 0.00000000d; //gps_latitude
    public double accuracy = 100.0000d; //gps_accuracy
    public double longitude = 0.00000000d;//gps_longitude
    public long timestamp = 0L ;// gps_time
    /** The fix's bearing and speed, as the tracker's GPS checker hands them on. */
    public double bearing;
    public double speed;

}
