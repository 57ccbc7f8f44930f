package com.didi.map.location;

/** One location fix as the navigation engine takes it: position, motion and its sources. */
public class LocationResult {

    public int status;

    public double latitude;

    public double longitude;

    public double altitude;

    public double accuracy;

    public double accuracyRevised;

    /** Heading in degrees. */
    public double direction;

    public double speed;

    /** Milliseconds. */
    public long timestamp;

    public long localTime;

    public int gpsSource;

    public double flpBearing;

    public double flpConfidence;

    public int flpVdrConfidence;

    public int flpStatus;

    public double orgLng;

    public double orgLat;

    public double orgAcc;

    public double orgDir;

    public int satellitesNum;

    /** Takes every value of another fix, so that this one stands for it. */
    public void setLocation(LocationResult other) {
        status = other.status;
        latitude = other.latitude;
        longitude = other.longitude;
        altitude = other.altitude;
        accuracy = other.accuracy;
        accuracyRevised = other.accuracyRevised;
        direction = other.direction;
        speed = other.speed;
        timestamp = other.timestamp;
        localTime = other.localTime;
        gpsSource = other.gpsSource;
        flpBearing = other.flpBearing;
        flpConfidence = other.flpConfidence;
        flpVdrConfidence = other.flpVdrConfidence;
        flpStatus = other.flpStatus;
        orgLng = other.orgLng;
        orgLat = other.orgLat;
        orgAcc = other.orgAcc;
        orgDir = other.orgDir;
        satellitesNum = other.satellitesNum;
    }
}
