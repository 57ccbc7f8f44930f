package com.didi.vdr.entity;

/**
 * One position fix as the VDR trace records it (see VDRTraceManager): filled in place from a
 * system GPS fix, a Wi-Fi location or the GNSS status, then written as a GPSTraceInfo record.
 * A value of -1 in mBearing or mSpeed means the fix carried none; mGpsSource tells where the fix
 * came from (15 for a Wi-Fi location).
 */
public class GPSData {

    public double mLon;
    public double mLat;
    public double mAltitude;
    public float mAccuracy;
    public float mSpeed;
    public float mBearing;
    /** Wall-clock time of the fix, in ms. */
    public long mTimestamps;
    /** The fix's own (satellite) time, in ms. */
    public long mGPSTimestamps;

    public int mSatelliteNumber;
    public int mHasAlmanacNumber;
    public int mHasEphemerisNumber;
    public int mUseInFixNumber;
    /** Per-satellite details of the last GNSS status, as text. */
    public String mSatelliteInfos = "";

    public float hdop;
    public float pdop;
    public float vdop;

    public String mOrderId;
    public int mGpsSource;

    public float mBearingAccuracyDegrees;
    public float mSpeedAccuracyMetersPerSecond;
    public float mVerticalAccuracyMeters;

    @Override
    public String toString() {
        return "GPSData{lon=" + mLon + ", lat=" + mLat + ", alt=" + mAltitude + ", acc=" + mAccuracy
                + ", speed=" + mSpeed + ", bearing=" + mBearing + ", time=" + mTimestamps
                + ", gpsTime=" + mGPSTimestamps + ", satellites=" + mSatelliteNumber
                + ", inFix=" + mUseInFixNumber + ", source=" + mGpsSource + ", order=" + mOrderId + '}';
    }
}
